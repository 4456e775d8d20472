/*
 * Caches the views of one feed row, including its icon.
 */
package com.cynolix.marypappins.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class FeedViewHolder {
    TextView timeValue;
    TextView duration;
    TextView quantity;
    TextView type;
    TextView note;
    ImageView icon;
}
