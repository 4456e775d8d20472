/*
 * Builds a one-day feeding summary for the selected son: the latest stored weight, a recommended
 * daily feed quantity derived from that weight, today's bottle and total feed amounts, and a list
 * of today's feeds. onAttach reads the unit preferences, createView inflates the report layout and
 * wires feed taps, and loadData, which the base class runs from onResume, fills every view. A
 * tapped feed reaches openFeedEditor through FeedItemClickListener.
 */
package com.cynolix.marypappins.fragment.data;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cynolix.marypappins.EditActivity;
import com.cynolix.marypappins.R;
import com.cynolix.marypappins.adapter.FeedAdapter;
import com.cynolix.marypappins.customcomponent.CustomTextWithValue;
import com.cynolix.marypappins.db.DatabaseManager;
import com.cynolix.marypappins.db.model.FeedsDataModel;
import com.cynolix.marypappins.db.types.DateValue;
import com.cynolix.marypappins.enums.EventType;
import com.cynolix.marypappins.enums.FeedingSide;
import com.cynolix.marypappins.fragment.edit.ActionType;
import com.cynolix.marypappins.util.AppLog;

import java.util.List;

public class DailyReportDataFragment extends FeatureDataFragment {

    CustomTextWithValue lastWeightView;
    CustomTextWithValue currentQuantityView;
    CustomTextWithValue currentQuantityTotalView;
    CustomTextWithValue maxQuantityView;
    TextView sonNameView;
    ListView feedListView;
    FeedAdapter adapter;

    /**
     * Unit labels are read once in onAttach and trimmed, so surrounding spaces do not break the
     * exact comparisons with "Lb", "Kg" and "Oz" below.
     */
    private String weightUnit;
    private String feedUnit;
    private List feeds = null;

    @Override
    public void onAttach(Context context) {
        // super sets context, preferences and son, and preferences is fetched again here before
        // the units are read.
        super.onAttach(context);
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        weightUnit = preferences.getString("weight_unit", "");
        weightUnit = weightUnit.trim();
        feedUnit = preferences.getString("feed_unit", "");
        feedUnit = feedUnit.trim();
    }

    /**
     * This report has no add action, so the add callback does nothing.
     */
    @Override
    protected void onAddClicked() {

    }

    @Override
    protected View createView(LayoutInflater inflater, FrameLayout container) {
        // Clears whatever the container held, so a rebuild after a configuration change replaces
        // the old report instead of stacking on it.
        container.removeAllViewsInLayout();
        View v = inflater.inflate(R.layout.fragment_daily_report, container, false);

        lastWeightView = (CustomTextWithValue) v.findViewById(R.id.lastWeight);
        currentQuantityView = (CustomTextWithValue) v.findViewById(R.id.currentQuantity);
        currentQuantityTotalView = (CustomTextWithValue) v.findViewById(R.id.currentQuantityTotal);

        maxQuantityView = (CustomTextWithValue) v.findViewById(R.id.maxQuantity);
        sonNameView = (TextView) v.findViewById(R.id.daily_report_son_name);

        feedListView = (ListView) v.findViewById(R.id.listView);
        if (feedListView == null) {
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
        feedListView.setOnItemClickListener(new FeedItemClickListener(this));
        return v;
    }

    /**
     * Opens EditActivity in modify mode for this feed, identified by its idFeed.
     */
    final void openFeedEditor(FeedsDataModel feed) {
        Intent intent = new Intent(getActivity(), EditActivity.class);
        intent.putExtra("ActionType", ActionType.MOD.name());
        intent.putExtra("KindType", EventType.FEED.name());
        intent.putExtra("id_selected", feed.idFeed);
        startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected void loadData() {

        sonNameView.setText(getString(R.string.daily_report_description) + " " + son.name);

        // The weight must be refreshed before getNecessaryFeedDailyQuantity runs, because that
        // method reads son.weight.
        son.weight = DatabaseManager.getInstance(context).getLastWeight(son.idSon);
        lastWeightView.setValue(son.weight + " " + weightUnit);

        maxQuantityView.setValue(getNecessaryFeedDailyQuantity() + " " + feedUnit);

        DateValue timeFrameFrom = new DateValue();
        timeFrameFrom.setToToday();
        // Today's date, formatted by DateValue, selects which feeds are summed and listed.
        feeds = DatabaseManager.getInstance(context).getFeedsForDay(son.idSon, timeFrameFrom.format());

        // totalQuantity sums all of today's feeds. biberonQuantity sums only BIBERON feeds and is
        // shown as the current quantity.
        double totalQuantity = 0;
        double biberonQuantity = 0;
        for (FeedsDataModel f : (List<FeedsDataModel>) feeds) {
            totalQuantity += f.quantityFeed;
            if (f.feedType == FeedingSide.BIBERON) {
                biberonQuantity += f.quantityFeed;
            }
        }

        currentQuantityView.setValue(biberonQuantity + " " + feedUnit);
        currentQuantityTotalView.setValue(totalQuantity + " " + feedUnit);

        // The database is closed only after both queries, and the adapter below works from the
        // list that is already loaded.
        DatabaseManager.getInstance(context).close();

        // The adapter gets the feed unit preference as stored, not the trimmed feedUnit field.
        adapter = new FeedAdapter(context, feeds, preferences.getString("feed_unit", ""));
        feedListView.setAdapter(adapter);
    }

    /**
     * Converts son.weight to grams (pounds times 453.5923, kilograms times 1000, any other unit
     * taken as grams), takes a tenth of that plus 250, converts to ounces when feedUnit is "Oz",
     * and rounds. Example: 5 Kg gives 5000 g, and 5000 / 10 + 250 = 750, which is about 26.46 in
     * ounces and rounds to 26. A weight of 0 returns 0 without any conversion.
     */
    private double getNecessaryFeedDailyQuantity() {
        double retQuantity = 0;
        AppLog.logDebug("DailyReportFeatureDataFragment getNecessaryFeedDailyQuantity " +
                " weight " + weightUnit + " [" + son.weight + "]");
        if (son.weight != 0) {
            double actualWeight = son.weight;

            // convert the weight to grams
            if (weightUnit.equals("Lb")) {
                actualWeight = actualWeight * 453.5923;
            } else if (weightUnit.equals("Kg")) {
                actualWeight = actualWeight * 1000.0;
            }
            AppLog.logDebug("DailyReportFeatureDataFragment getNecessaryFeedDailyQuantity " +
                    " weight g [" + actualWeight + "]");

            retQuantity = actualWeight / 10 + 250;
            AppLog.logDebug("DailyReportFeatureDataFragment getNecessaryFeedDailyQuantity " +
                    " quantity g [" + retQuantity + "]");
            if (feedUnit.equals("Oz")) {
                retQuantity = retQuantity * 0.0352739619;
            }
            retQuantity = Math.round(retQuantity);
        }

        return retQuantity;
    }
}
