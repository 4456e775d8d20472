/*
 * Base for screens that show one kind of record for the selected son. onAttach stores the context
 * and preferences and loads the selected son. onCreateView wraps the subclass's createView result
 * in a FrameLayout kept in container. onResume calls loadData every time the screen returns to the
 * foreground, such as after an edit, and then notifies the hosting activity. Subclasses build
 * their views with one of three helpers, which inflate a layout into the shared fields and attach
 * this package's listeners.
 */
package com.cynolix.marypappins.fragment.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cynolix.marypappins.ShowFeatureDataActivity;
import com.cynolix.marypappins.R;
import com.cynolix.marypappins.db.DatabaseManager;
import com.cynolix.marypappins.db.model.SonsDataModel;
import com.cynolix.marypappins.util.AppLog;

public abstract class FeatureDataFragment extends Fragment {
    protected Context context;
    protected SharedPreferences preferences = null;
    protected SonsDataModel son;

    protected FrameLayout container;

    protected FloatingActionButton addButton;

    protected ExpandableListView expandableList;
    /**
     * Index of the group to reopen after a reload, updated by GroupExpandListener and
     * ChildClickListener; 0 opens the first group.
     */
    protected int selectedGroup = 0;

    protected ListView listView;
    protected TextView titleView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        AppLog.logInfo("FeatureDataFragment onAttach ");
        this.context = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);

        son = DatabaseManager.getInstance(context).getSelectedSon();
        // A null son is only logged here, while subclasses read son when they build views and load
        // data.
        if (son == null) {
            AppLog.logInfo("FeatureDataFragment onAttach no sons data");
        } else {
            AppLog.logInfo("FeatureDataFragment onAttach " + son.toString());
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        AppLog.logInfo("FeatureDataFragment onCreateView ");
        // Lets subclasses add their own items through onCreateOptionsMenu.
        setHasOptionsMenu(true);

        // The wrapper lasts for the fragment's life, so onConfigurationChanged can swap a freshly
        // built view into it.
        this.container = new FrameLayout(getActivity());
        View v = createView(inflater, this.container);
        this.container.addView(v);
        return this.container;
    }

    @Override
    public void onResume() {
        AppLog.logInfo("FeatureDataFragment onResume");
        super.onResume();
        loadData();

        // The cast requires the fragment to be hosted by ShowFeatureDataActivity.
        ((ShowFeatureDataActivity) getActivity()).onDataFragmentResumed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        AppLog.logInfo("FeatureDataFragment onConfigurationChanged");

        // createView clears the container before inflating, so the new layout replaces the old one
        // instead of stacking, and loadData then refills the new views.
        View v = createView(getActivity().getLayoutInflater(), container);
        container.addView(v);
        loadData();
    }

    /**
     * Must inflate into the given container and set every view that loadData uses.
     */
    protected abstract View createView(LayoutInflater inflater, FrameLayout container);

    protected abstract void onAddClicked();

    protected abstract void loadData();

    protected View createListView(LayoutInflater inflater, FrameLayout container) {
        AppLog.logInfo("FeatureDataFragment initializeUiListviewWithButton start");
        // Removes any earlier view before inflating; the layout is inflated unattached, and
        // onCreateView or onConfigurationChanged adds it.
        container.removeAllViewsInLayout();
        View v = inflater.inflate(R.layout.fragment_list_with_button, container, false);

        addButton = (FloatingActionButton) v.findViewById(R.id.floatinActionButton);
        titleView = (TextView) v.findViewById(R.id.titleTV);
        listView = (ListView) v.findViewById(R.id.listView);
        // The add button is wired only when the layout contains one.
        if (addButton != null) {
            addButton.setOnClickListener(new ListAddClickListener(this));
        }

        listView.setDividerHeight(2);
        listView.setFooterDividersEnabled(true);

        return v;
    }

    protected View createExpandableListView(LayoutInflater inflater, FrameLayout container) {
        AppLog.logInfo("FeatureDataFragment initializeUiListviewWithButton start");
        container.removeAllViewsInLayout();
        View v = inflater.inflate(R.layout.fragment_expandible_list_with_button, container, false);

        addButton = (FloatingActionButton) v.findViewById(R.id.floatinActionButton);
        titleView = (TextView) v.findViewById(R.id.titleTV);
        expandableList = (ExpandableListView) v.findViewById(R.id.expandableListView);
        if (addButton != null) {
            addButton.setOnClickListener(new ExpandableAddClickListener(this));
        }

        expandableList.setDividerHeight(2);
        expandableList.setFooterDividersEnabled(true);
        // A null indicator hides the default expand arrow.
        expandableList.setGroupIndicator(null);
        expandableList.setClickable(true);
        expandableList.setLongClickable(true);
        expandableList.setOnGroupExpandListener(new GroupExpandListener(this));
        expandableList.setOnChildClickListener(new ChildClickListener(this));

        return v;
    }

    /**
     * Does nothing by default; subclasses that show an expandable list override it to act on a
     * tapped child.
     */
    protected void onChildClicked(int groupPosition, int childPosition) {
    }

    /**
     * Same as createListView but with no add button and no click listeners.
     */
    protected View createSimpleListView(LayoutInflater inflater, FrameLayout container) {
        AppLog.logInfo("FeatureDataFragment initializeUiListview start");
        container.removeAllViewsInLayout();
        View v = inflater.inflate(R.layout.fragment_list, container, false);

        titleView = (TextView) v.findViewById(R.id.titleTV);
        listView = (ListView) v.findViewById(R.id.listView);
        listView.setDividerHeight(2);
        listView.setFooterDividersEnabled(true);

        return v;
    }
}
