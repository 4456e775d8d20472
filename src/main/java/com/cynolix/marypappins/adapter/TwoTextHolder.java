/*
 * Holds the two text views of a row with two labels.
 */
package com.cynolix.marypappins.adapter;

import android.widget.TextView;

class TwoTextHolder {
    TextView first;
    TextView second;
}
