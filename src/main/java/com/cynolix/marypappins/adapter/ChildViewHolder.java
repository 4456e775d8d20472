/*
 * Caches the time TextView of one child row so a recycled row can reuse it through its view tag.
 */
package com.cynolix.marypappins.adapter;

import android.widget.TextView;

class ChildViewHolder {
    TextView timeText;
}
