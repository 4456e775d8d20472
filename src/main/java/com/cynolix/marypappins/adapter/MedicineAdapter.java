/*
 * Lists MedicinesDataModel records in item_medicine rows that show only the medicine name. A
 * MedicineViewHolder kept in each row's tag saves the view lookup on reuse.
 */
package com.cynolix.marypappins.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cynolix.marypappins.R;
import com.cynolix.marypappins.db.model.MedicinesDataModel;

import java.util.List;

@SuppressLint("InflateParams")
public class MedicineAdapter extends ArrayAdapter {

    public MedicineAdapter(Context context, List userMedicines) {
        super(context, R.layout.item_medicine, userMedicines);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;
        MedicineViewHolder holder;

        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.item_medicine, null);

            holder = new MedicineViewHolder();
            holder.name = (TextView) view.findViewById(R.id.medicine_name);
            view.setTag(holder);
        } else {
            holder = (MedicineViewHolder) view.getTag();
        }

        // The list passed in must hold MedicinesDataModel objects, because each entry is cast to
        // that type.
        MedicinesDataModel item = (MedicinesDataModel) getItem(position);

        holder.name.setText(item.name);

        return view;
    }
}
