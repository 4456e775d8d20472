/*
 * Public holder for a son row's visibility switch, birth date and name views.
 */
package com.cynolix.marypappins.adapter;

import android.support.v7.widget.SwitchCompat;
import android.widget.TextView;

public class SonsViewHolder {
    public SwitchCompat visibility;
    public TextView birthDate;
    public TextView name;
}
