/*
 * Holds the three views of a product row, filled by RemoveAdsAdapter.
 */
package com.cynolix.marypappins.adapter;

import android.widget.Button;
import android.widget.TextView;

class RemoveAdsViewHolder {
    TextView description;
    TextView price;
    Button buyButton;
}
