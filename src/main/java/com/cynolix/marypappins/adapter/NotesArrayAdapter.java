/*
 * Lists NotesDataModel items, one row per note, in the item_value_timestamp layout. The first text
 * shows the note's time, a space, then its date formatted with the context. The second shows the
 * note text, or is hidden when the text is null or empty. Recycled rows keep their TwoTextHolder
 * in the view tag.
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
import com.cynolix.marypappins.db.model.NotesDataModel;

import java.util.List;

@SuppressLint("InflateParams")
public class NotesArrayAdapter extends ArrayAdapter {

    public NotesArrayAdapter(Context context, List notes) {
        super(context, R.layout.item_value_timestamp, notes);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View v = convertView;
        TwoTextHolder holder = null;

        // Only a fresh row is inflated and tagged; a recycled row reuses its stored holder, so
        // rows must not come from elsewhere.
        if (v == null) {
            LayoutInflater vi;
            vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.item_value_timestamp, null);
            holder = new TwoTextHolder();
            holder.first = (TextView) v.findViewById(R.id.timestamp);
            holder.second = (TextView) v.findViewById(R.id.value);
            v.setTag(holder);
        }else{
            holder = (TwoTextHolder)v.getTag();
        }

        NotesDataModel note = (NotesDataModel) getItem(position);

        holder.first.setText(note.timeNote.format() + " " + note.dateNote.format(getContext()));

        // Visibility is set in both branches because a recycled row may have been hidden by an
        // earlier empty note.
        if (note.notes != null && note.notes.length() != 0){
            holder.second.setVisibility(View.VISIBLE);
            holder.second.setText(note.notes);
        }
        else
            holder.second.setVisibility(View.GONE);

        return v;
    }

}
