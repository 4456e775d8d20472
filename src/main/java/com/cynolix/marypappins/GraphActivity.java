/*
 * Draws a line chart of the selected child's weight or feed records, chosen by the "type" intent
 * extra. onResume rebuilds the whole chart each time. initializeChart resets the range fields,
 * then a loader fills the data points while widening minX, maxX and maxY (and minY for feeds).
 * Those ranges then set the three static labels on each axis and the manual viewport. onPause
 * closes the shared database handle. If no child is selected, or its id is -1, the activity
 * finishes instead.
 */
package com.cynolix.marypappins;

import android.annotation.TargetApi;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.MenuItem;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.helper.StaticLabelsFormatter;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.LineGraphSeries;
import com.cynolix.marypappins.db.DatabaseManager;
import com.cynolix.marypappins.db.model.SonsDataModel;
import com.cynolix.marypappins.db.model.WeightsDataModel;
import com.cynolix.marypappins.util.AppLocale;
import com.cynolix.marypappins.util.AppLog;
import com.cynolix.marypappins.util.Utility;

import java.util.List;

public class GraphActivity extends AppCompatActivity {

	private static String logTag = "GraphActivity";
	/**
	 * Static, so all instances share it. It is reloaded from the database on every
	 * initializeChart.
	 */
	private static SonsDataModel sonsDataModel;
	private String unit;
	/**
	 * Stays empty when no extras arrive. An empty type matches neither "weight" nor "feed", so
	 * loadDataPoints returns null.
	 */
	private String graphType = "";
	/**
	 * -1 marks "no point seen yet" for the X range and maxY. minY starts at 0, so the low label is
	 * never above 0. initializeChart sets them back before each build.
	 */
	private long minX = -1;
	private long maxX = -1;
	private double minY = 0;
	private double maxY = -1;

	protected SharedPreferences preferences = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			graphType = bundle.getString("type");
			AppLog.logInfo(logTag + " onCreate typeGraph " + graphType);
		}

		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		setContentView(R.layout.activity_graphs);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
	}

	@Override
	public void onPause() {
		AppLog.logInfo(logTag + " onPause");

		DatabaseManager.getInstance(this).close();

		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		AppLog.logInfo(logTag + " onResume");

		AppLocale.setLocale(getBaseContext().getResources().getConfiguration().locale);


		initializeChart();
	}

	private GraphView chartView;

	private void initializeChart() {
		sonsDataModel = DatabaseManager.getInstance(this).getSelectedSon();

		if (sonsDataModel == null) {
			AppLog.logInfo(logTag + " initializeActivity sonsDataModel null ");

			finish();
		} else {

			AppLog.logInfo(logTag + " initializeActivity "
					+ sonsDataModel.toString() + " typeGraph " + graphType);

			if (sonsDataModel.idSon.longValue() == -1) {
				finish();
			} else {

				// The unit text comes from the preference for the chart type and is appended to
				// the two upper Y labels.
				if (graphType.equals("weight")) {
					unit = preferences.getString("weight_unit", "");
				} else if (graphType.equals("feed")) {
					unit = preferences.getString("feed_unit", "");
				}

				minX = -1;
				maxX = -1;
				minY = 0;
				maxY = -1;
				DataPoint[] valueList = loadDataPoints();

				LineGraphSeries<DataPoint> series = new LineGraphSeries<DataPoint>(valueList);

				series.setColor(getColorCompat(R.color.primary_dark));
				series.setThickness(3);

				chartView = new GraphView(this);
				chartView.setTitle(sonsDataModel.name);

				// Midpoints for the middle labels. X uses long division, so minX 1000 and maxX
				// 2001 give 1500; Y from 0 and 7.5 gives 3.75.
				long midX = (maxX + minX) / 2;
				double midY = (maxY + minY) / 2;

				int colorAxis = getColorCompat(R.color.grey_dark);
				chartView.getGridLabelRenderer().setGridColor(colorAxis);

				chartView.getGridLabelRenderer().setHorizontalLabelsColor(colorAxis);
				chartView.getGridLabelRenderer().setVerticalLabelsColor(colorAxis);
				chartView.getGridLabelRenderer().setTextSize(14.0f);
				chartView.getGridLabelRenderer().setHumanRounding(false);

				AppLog.logDebug(logTag + " getData minX " + minX + " midX "
						+ midX + " maxX " + maxX);

				String minStampXStr = Utility.formatShortDate(minX);
				String midStampXStr = Utility.formatShortDate(midX);
				String maxStampXStr = Utility.formatShortDate(maxX);
				StaticLabelsFormatter labels = new StaticLabelsFormatter(chartView);
				labels.setHorizontalLabels(new String[]{minStampXStr,
						midStampXStr, maxStampXStr});

				// Labels run bottom to top as minimum, middle, maximum. Only the last two carry
				// the unit.
				labels.setVerticalLabels(new String[]{minY + "",
						midY + " " + unit, maxY + " " + unit});

				chartView.getGridLabelRenderer().setLabelFormatter(labels);
				chartView.addSeries(series);
				// Both axes get manual bounds. The Y floor is fixed at 0.0 whatever minY holds,
				// and the X range spans exactly the earliest and latest timestamps.
				chartView.getViewport().setYAxisBoundsManual(true);
				chartView.getViewport().setMinY(0.0);
				chartView.getViewport().setMaxY(maxY);
				chartView.getViewport().setXAxisBoundsManual(true);
				chartView.getViewport().setMinX(minX);
				chartView.getViewport().setMaxX(maxX);
				chartView.getViewport().setScrollable(true);

				int height;
				
				LinearLayout layout = (LinearLayout) findViewById(R.id.graph1);

				WindowManager w = getWindowManager();
				Point size = new Point();
				// getSize exists from API 13 (HONEYCOMB_MR2). Older devices fall back to the
				// deprecated Display.getHeight.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {

					w.getDefaultDisplay().getSize(size);
					height = size.y;

				} else {

					Display d = w.getDefaultDisplay();
					height = d.getHeight();
				}

				// the graph takes 70% of the screen height
				height = Math.round(height * 0.7f);
				
				// On a 1920-pixel-high screen the graph gets 1344 pixels. The height is written
				// into the container's layout params before the chart is attached.
				LayoutParams params = layout.getLayoutParams();

				params.height = height;

				layout.requestLayout();

				// Removing the old views first keeps repeated resumes from stacking charts in the
				// container.
				layout.removeAllViews();
				layout.addView(chartView);
			}
		}
	}

	/**
	 * API 23 adds a theme argument, passed as null here. Older versions use the deprecated
	 * one-argument form.
	 */
	@TargetApi(Build.VERSION_CODES.M)
	@SuppressWarnings("deprecation")
	private int getColorCompat(int id) {

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			return getResources().getColor(id, null);
		} else {
			return getResources().getColor(id);
		}
	}

	private DataPoint[] loadDataPoints() {
		DataPoint[] valueList = null;

		if (graphType.equals("weight")) {
			valueList = loadWeightPoints();
		} else if (graphType.equals("feed")) {
			valueList = loadFeedPoints();
		}

		return valueList;
	}

	/**
	 * Points follow the order the database returns. minY is never changed here, so the low label
	 * stays 0.
	 */
	private DataPoint[] loadWeightPoints() {
		List<WeightsDataModel> weightValues = DatabaseManager.getInstance(this)
				.getWeightsForSon(sonsDataModel.idSon);

		DataPoint[] valueList = new DataPoint[weightValues
				.size()];

		int i = 0;

		for (WeightsDataModel row : weightValues) {

			long timestamp = row.timestamp;
			double weigth = row.weight;

			// Values above 1000 are divided by 1000 when the unit is "Kg", so 3500 plots as 3.5. A
			// value of 1000 or below is plotted as is.
			if (weigth > 1000 && unit.equals("Kg")) {
				weigth = weigth / 1000.0;
			}

			valueList[i] = new DataPoint(timestamp, weigth);

			// The test against 0 relies on the -1 start values, so the first point sets both ends
			// of each range.
			if (maxX < 0 || timestamp >= maxX) {
				maxX = timestamp;
			}

			if (maxY < 0 || weigth >= maxY) {
				maxY = weigth;
			}

			if (minX < 0 || timestamp <= minX) {
				minX = timestamp;
			}

			i++;
		}

		return valueList;
	}

	/**
	 * Column 0 is the plotted amount, column 1 a date split on "-" into year, month and day, and
	 * column 2 a time split by Utility. Each row becomes one point, and the cursor is closed after
	 * the loop.
	 */
	private DataPoint[] loadFeedPoints() {

		DataPoint[] valueList = null;
		Cursor cursor = DatabaseManager.getInstance(this).getFeedsForSon(
				sonsDataModel.idSon.longValue());

		// With an empty cursor the array has length 0 and all range fields keep their start
		// values.
		valueList = new DataPoint[cursor.getCount()];
		cursor.moveToFirst();

		int i = 0;
		while (!cursor.isAfterLast()) {
			double deltaY = cursor.getDouble(0);
			String dateStr = cursor.getString(1);
			String timeStr = cursor.getString(2);

			String[] dateParts = dateStr.split("-");
			Integer[] timeParts = Utility.splitTimeParts(timeStr);

			// The month part is passed one lower, so a month of 3 arrives as 2.
			long timestamp = Utility.timestampOfDateTime(
					Integer.parseInt(dateParts[0]),
					Integer.parseInt(dateParts[1]) - 1,
					Integer.parseInt(dateParts[2]), timeParts[0],
					timeParts[1]);

			valueList[i] = new DataPoint(timestamp, deltaY);

			if (maxX < 0 || timestamp >= maxX) {
				maxX = timestamp;
			}

			if (maxY < 0 || deltaY >= maxY) {
				maxY = deltaY;
			}

			if (minX < 0 || timestamp <= minX) {
				minX = timestamp;
			}

			// minY starts at 0 and is replaced only by values at or below it, so it changes only
			// for zero or negative amounts. Amounts of 30 and 60 leave it at 0.
			if (minY < 0 || deltaY <= minY) {
				minY = deltaY;
			}

			i++;

			cursor.moveToNext();
		}

		cursor.close();

		return valueList;
	}

	/**
	 * The home arrow finishes the activity, and other items are reported as unhandled.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// respond to menu item selection
		boolean returnValue = false;

		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			returnValue = true;
			break;

		default:
			break;
		}
		return returnValue;
	}

}
