/*
 * Caches the name TextView of one medicine row.
 */
package com.cynolix.marypappins.adapter;

import android.widget.TextView;

class MedicineViewHolder {
    TextView name;
}
