/*
 * Shows one row per son with the name, the formatted birth date and a switch for the show flag.
 * Toggling the switch goes to SonsCheckListener, which saves the change. A row tap goes to
 * SonsClickListener, which passes the son to the SonsCallback. Each row's holder is filled inline
 * on inflation and kept as the view tag.
 */
package com.cynolix.marypappins.adapter;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cynolix.marypappins.R;
import com.cynolix.marypappins.callback.SonsCallback;
import com.cynolix.marypappins.db.model.SonsDataModel;

import java.util.List;

public class SonsAdapter extends ArrayAdapter {

    /**
     * SonsCheckListener uses this as the prefix of its debug log line.
     */
    static String LOG_TAG = "ChildAdapter";

    SonsCallback callback;
    /**
     * Kept so SonsCheckListener can get the DatabaseManager instance.
     */
    Context context;

    public SonsAdapter(Context context, List items, SonsCallback callback) {
        super(context, R.layout.item_son, items);
        this.context = context;
        this.callback = callback;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final SonsViewHolder holder;

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_son, null);

            holder = new SonsViewHolder();
            holder.visibility = (SwitchCompat) convertView.findViewById(R.id.sonVisibility);
            holder.birthDate = (TextView) convertView.findViewById(R.id.sonBirthDate);
            holder.name = (TextView) convertView.findViewById(R.id.sonName);

            convertView.setTag(holder);
        } else {
            holder = (SonsViewHolder) convertView.getTag();
        }

        SonsDataModel son = (SonsDataModel) getItem(position);

        holder.name.setText(son.name);

        holder.visibility.setChecked(son.show);
        // The son is stored on the switch so the shared listener class can find it. It is reset on
        // every bind so a recycled row points at its current son.
        holder.visibility.setTag(son);
        // birthDate formats itself with the context; a son without one fails here.
        holder.birthDate.setText(son.birthDate.format(getContext()));

        // Both listeners are replaced on every bind so a recycled row acts on the son it now
        // shows.
        holder.visibility.setOnClickListener(new SonsCheckListener(this));
        convertView.setOnClickListener(new SonsClickListener(this, son));


        return convertView;
    }
}
