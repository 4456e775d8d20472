/*
 * Caches the timestamp and value views of one temperature row.
 */
package com.cynolix.marypappins.adapter;

import android.widget.TextView;

class TemperatureViewHolder {
    TextView timestamp;
    TextView value;
}
