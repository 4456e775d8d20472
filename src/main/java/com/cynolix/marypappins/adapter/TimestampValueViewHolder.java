/*
 * Caches the timestamp and value TextViews of one row.
 */
package com.cynolix.marypappins.adapter;

import android.widget.TextView;

class TimestampValueViewHolder {
    TextView timestamp;
    TextView value;
}
