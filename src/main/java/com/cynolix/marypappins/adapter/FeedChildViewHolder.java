/*
 * Caches the five TextViews of one child feed row.
 */
package com.cynolix.marypappins.adapter;

import android.widget.TextView;

class FeedChildViewHolder {
    TextView time;
    TextView duration;
    TextView quantity;
    TextView type;
    TextView note;
}
