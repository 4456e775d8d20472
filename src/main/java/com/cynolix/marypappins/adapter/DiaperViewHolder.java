/*
 * Caches the time and type TextViews of one diaper child row.
 */
package com.cynolix.marypappins.adapter;

import android.widget.TextView;

class DiaperViewHolder {
    TextView time;
    TextView type;
}
