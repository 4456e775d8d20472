/*
 * Feeds an ExpandableListView with feeds grouped by day: groups holds date strings, and children
 * maps each date string to its List of FeedsDataModel. Each group row shows the date, that day's
 * total quantity in the given unit, and an expand icon. Child rows reuse the item_feed layout
 * through a FeedChildViewHolder and show time, duration, quantity, type and an optional note. Ids
 * are plain positions, and hasStableIds returns false.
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
import com.cynolix.marypappins.db.model.FeedsDataModel;
import com.cynolix.marypappins.db.types.Duration;
import com.cynolix.marypappins.util.AppLog;
import com.cynolix.marypappins.util.Utility;

import java.util.HashMap;
import java.util.List;

@SuppressLint("InflateParams")
public class FeedExpandableAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List groups;
    /**
     * Keyed by the same date strings as groups, which getGroupView, getChild and getChildrenCount
     * use to look up a day's feeds.
     */
    private HashMap children;
    private LayoutInflater inflater;
    private SparseBooleanArray expanded;
    private String unit;
    /**
     * Read from resources once in the constructor and placed before each daily total.
     */
    private String totalLabel;

    public FeedExpandableAdapter(Context context, List groups, HashMap children, String unit) {

        this.context = context;
        this.groups = groups;
        this.children = children;

        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.expanded = new SparseBooleanArray();
        this.unit = unit;

        this.totalLabel = context.getString(R.string.activity_feed_total_daily_quantity);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        AppLog.logVerbose("FeedAdapter getChild groupPosition " + groupPosition + " childPosititon " + childPosition);
        return ((List)this.children.get(this.getGroup(groupPosition))).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        // Returns 0 when the position is past the end of groups, when the map is empty, or when a
        // date has no list.
        if((groupPosition >= this.groups.size()) || (this.children.size() == 0 || this.children.get(this.groups.get(groupPosition)) == null)) {
            return 0;
        } else {
            return ((List) this.children.get(this.groups.get(groupPosition))).size();
        }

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
            convertView = inflater.inflate(R.layout.item_feed_group, null, false);
        }

        TextView date = (TextView) convertView.findViewById(R.id.feedDate);
        TextView dailyQuantity = (TextView) convertView.findViewById(R.id.feedDailyQuantity);

        // The group entry is both the displayed date and the key into children.
        String dateStr = (String) this.groups.get(groupPosition);

        date.setText(dateStr);

        List feedList = (List)children.get(dateStr);

        // Summed with each bind, e.g. feeds of 120 and 90 show the label followed by "210" and the
        // unit.
        long totalQuantity = 0;

        for (Object aFeedList : feedList) {
            FeedsDataModel record = (FeedsDataModel) aFeedList;
            totalQuantity += record.quantityFeed;
        }

        dailyQuantity.setText(this.totalLabel + " " + totalQuantity + " " + unit);


        ImageView expandableIcon = (ImageView) convertView.findViewById(R.id.expandableIcon);
        // The icon is set from isExpanded on every bind, so recycled group rows match their
        // current state.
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

    /**
     * Shared by all child binds, so setFromSeconds must come right before each format call.
     */
    private Duration durationFormatter = new Duration();

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        View view = convertView;
        FeedChildViewHolder holder;

        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Uses the same item_feed layout as FeedAdapter, but this holder never touches its
            // icon view.
            view = inflater.inflate(R.layout.item_feed, null);

            holder = new FeedChildViewHolder();

            holder.time = (TextView) view.findViewById(R.id.feedTimeValueTV);
            holder.quantity = (TextView) view.findViewById(R.id.feedQuantityValueTV);
            holder.type = (TextView) view.findViewById(R.id.feedTypeTV);
            holder.duration = (TextView) view.findViewById(R.id.feedDurationValueTV);
            holder.note = (TextView) view.findViewById(R.id.feedNoteTV);

            view.setTag(holder);
        } else {
            holder = (FeedChildViewHolder) view.getTag();
        }

        FeedsDataModel item = (FeedsDataModel) getChild(groupPosition, childPosition);

        holder.time.setText(item.timeFeed.format());

        // durationFeed is read as seconds.
        this.durationFormatter.setFromSeconds(item.durationFeed.longValue());

        holder.duration.setText(this.durationFormatter.format());

        holder.quantity.setText(item.quantityFeed + " " + this.unit);

        holder.type.setText(Utility.feedTypeLabel(item.feedType, context));


        // A note is hidden when it is null, the literal text "null" or empty; otherwise line
        // breaks become spaces to keep it on one line.
        if(item.notes != null && !item.notes.equals("null") && item.notes.length() != 0) {
            holder.note.setVisibility(View.VISIBLE);
            holder.note.setText(item.notes.replace("\n", " ").replace("\r", " "));
        } else {
            holder.note.setVisibility(View.GONE);
        }

        return view;
    }
}
