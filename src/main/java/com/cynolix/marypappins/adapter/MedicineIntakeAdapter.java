/*
 * Feeds an expandable list of medicine intakes: each group is an element of the groups list, drawn
 * as text, and its children are the List stored in childrenByGroup under that same element. Group
 * rows show the text and an arrow icon picked from the expanded flag. Child rows are recycled
 * through a ChildViewHolder kept in the view tag and show the formatted time of a
 * MedicineTakingsDataModel. Ids are plain positions and hasStableIds returns false, so the list
 * cannot rely on ids to track rows across data changes.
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
import com.cynolix.marypappins.db.model.MedicineTakingsDataModel;
import com.cynolix.marypappins.util.AppLog;

import java.util.HashMap;
import java.util.List;

@SuppressLint("InflateParams")
public class MedicineIntakeAdapter extends BaseExpandableListAdapter {

    private Context context;

    /**
     * Group elements in display order; each is cast to CharSequence when drawn and is also the
     * lookup key into childrenByGroup.
     */
    private List groups;

    /**
     * Maps a group element to its List of MedicineTakingsDataModel children; a group with no entry
     * is treated as having no children by getChildrenCount.
     */
    private HashMap childrenByGroup;

    private LayoutInflater inflater;

    private SparseBooleanArray expandedStates;

    public MedicineIntakeAdapter(Context context, List groups, HashMap childrenByGroup) {
        this.context = context;
        this.groups = groups;
        this.childrenByGroup = childrenByGroup;
        this.inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        expandedStates = new SparseBooleanArray();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {

        AppLog.logVerbose("CouponsListAdapter getChild groupPosition " + groupPosition
                + " childPosititon " + childPosition);

        // Resolves the group element by position, then indexes its child list; a group without a
        // map entry gives a null list here and so a NullPointerException.
        return ((List) childrenByGroup.get(this.getGroup(groupPosition))).get(childPosition);

    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups, e.g. the first child of every group gets id 0.
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        // Positions past the end give zero rather than an exception, e.g. position 3 with three
        // groups returns 0.
        if( groupPosition >= groups.size() )
            return 0;
        else{
            int res = 0;
            // An empty map or a group with no entry counts as zero children.
            if( childrenByGroup.size() != 0 && childrenByGroup.get(groups.get(groupPosition)) != null )
                res = ((List) childrenByGroup.get(groups.get(groupPosition))).size();
            return res;
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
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
    public View getGroupView(int groupPosition, boolean isExpanded, View view,
                             ViewGroup parent) {

        if (view == null) {

            // Inflating without a parent means the root layout params of the group layout are not
            // applied; this is what the InflateParams suppression covers.
            view = inflater.inflate(R.layout.item_medicine_intake_group, null, false);
        }

        TextView date = (TextView) view.findViewById(R.id.medicineIntakeDate);
        date.setText((CharSequence) groups.get(groupPosition));
        ImageView iv = (ImageView) view.findViewById(R.id.expandableIcon);

        iv.setImageResource(isExpanded ? R.drawable.ic_expand_more_black_36dp : R.drawable.ic_expand_less_black_36dp);
        iv.setVisibility(View.VISIBLE);

        return view;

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
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {


        ChildViewHolder holder = null;

        if (convertView == null) {
            // New rows are inflated against the parent without attaching them and get a holder in
            // their tag; recycled rows take the holder back from the tag, so every child row
            // passed in must have come from this method.
            convertView = inflater.inflate(R.layout.item_medicine_intake, parent, false);
            holder = new ChildViewHolder();

            holder.timeText = (TextView) convertView.findViewById(R.id.activity_medicine_intake_time);
            convertView.setTag(holder);
        }
        else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        MedicineTakingsDataModel med = (MedicineTakingsDataModel) getChild(groupPosition, childPosition);

        // The text is set on every call because a recycled row still shows the time of the child
        // it last displayed.
        holder.timeText.setText(med.timeTaking.format());


        return convertView;
    }

}
