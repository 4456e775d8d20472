/*
 * Feeds an ExpandableListView with groups of diaper entries: each group object is a label, and the
 * children map holds a List of DiaperItem for each group. Group rows show the label and an expand
 * icon, and child rows show a DiaperItem's time and type through a recycled DiaperViewHolder. Ids
 * are plain positions, and hasStableIds returns false to match.
 */
package com.cynolix.marypappins.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynolix.marypappins.R;
import com.cynolix.marypappins.item.DiaperItem;
import com.cynolix.marypappins.util.AppLog;

import java.util.HashMap;
import java.util.List;

@SuppressLint("InflateParams")
public class DiaperExpandableAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List groups;
    /**
     * Keyed by the group objects themselves; getChild and getChildrenCount look up a group's list
     * with the value from groups, not with its index.
     */
    private HashMap children;
    private LayoutInflater inflater;
    private SparseBooleanArray expanded;

    public DiaperExpandableAdapter(Context context, List groups, HashMap children) {

        this.context = context;
        this.groups = groups;
        this.children = children;

        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.expanded = new SparseBooleanArray();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        AppLog.logVerbose("DiaperAdapter getChild groupPosition " + groupPosition + " childPosititon " + childPosition);
        // Finds the group's list by its group value, then indexes into it by childPosition.
        return ((List)this.children.get(this.getGroup(groupPosition))).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Returns 0 when the position is past the end of groups, when the map is empty, or when a
        // group has no list.
        if(groupPosition >= this.groups.size() || this.children.size() == 0 || this.children.get(this.groups.get(groupPosition)) == null)
            return 0;
        else
            return ((List) this.children.get(this.groups.get(groupPosition))).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_diaper_group, null, false);
        }

        TextView groupName = (TextView) convertView.findViewById(R.id.diaperGroup);

        // Group entries are cast to CharSequence, so groups must hold text.
        groupName.setText((CharSequence) this.groups.get(groupPosition));

        ImageView expandableIcon = (ImageView) convertView.findViewById(R.id.expandableIcon);
        // The icon is chosen from isExpanded on every call, so recycled group rows always match
        // their current state.
        expandableIcon.setImageResource(isExpanded ? R.drawable.ic_expand_more_black_36dp : R.drawable.ic_expand_less_black_36dp);
        expandableIcon.setVisibility(View.VISIBLE);

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        View view = convertView;
        final DiaperViewHolder holder;

        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.item_diaper, null);

            holder = new DiaperViewHolder();

            holder.time = (TextView) view.findViewById(R.id.diaperTime);
            holder.type = (TextView) view.findViewById(R.id.diaperType);


            view.setTag(holder);
        } else {
            holder = (DiaperViewHolder) view.getTag();
        }

        DiaperItem item = (DiaperItem) getChild(groupPosition, childPosition);

        // Each child is cast to DiaperItem, and its timeFeed supplies the displayed time.
        holder.time.setText(item.timeFeed.format());
        holder.type.setText(item.diaperName);

        return view;
    }
}
