/*
 * Shows drawer entries as plain text rows, drawn in the primary colour and bold at the selected
 * position and in dark grey otherwise. The caller sets the selection with setSelectedPosition.
 */
package com.cynolix.marypappins.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cynolix.marypappins.R;

import java.util.List;

public class DrawerAdapter extends ArrayAdapter {

    /**
     * The default -1 matches no position, so no row is highlighted until a selection is set.
     */
    private int selectedPosition = -1;

    public DrawerAdapter(Context context, List items) {
        super(context, R.layout.drawer_item, items);
    }

    public DrawerAdapter(Context context, String[] items) {
        super(context, R.layout.drawer_item, items);
    }

    public void setSelectedPosition(int pos) {
        this.selectedPosition = pos;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The cast needs drawer_item's root to be a TextView, which ArrayAdapter inflates or
        // reuses.
        TextView textView = (TextView) super.getView(position, convertView, parent);
        CharSequence item = (CharSequence) getItem(position);
        textView.setText(item);

        // Both branches set colour and typeface so a recycled row never keeps another row's
        // highlight.
        if(position == this.selectedPosition) {
            textView.setTextColor(getContext().getResources().getColor(R.color.primary));
            textView.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            textView.setTextColor(getContext().getResources().getColor(R.color.grey_dark));
            textView.setTypeface(Typeface.DEFAULT);
        }

        return textView;
    }
}
