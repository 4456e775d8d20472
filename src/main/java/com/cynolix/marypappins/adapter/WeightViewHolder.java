/*
 * Caches the timestamp and value views of one weight row.
 */
package com.cynolix.marypappins.adapter;

import android.widget.TextView;

class WeightViewHolder {
    TextView timestamp;
    TextView value;
}
