/*
 * Robolectric tests for SettingsActivity and for the weight and feed charts in GraphActivity. They
 * reset the database through BackupTest and reuse its static db() and son() helpers, and they
 * write unit preferences before an activity is built. graph() builds the activity for a chart
 * type, takes the GraphView from the R.id.graph1 layout and draws it onto a 320×320 bitmap, which
 * makes the grid renderer compute its steps. steps() then reads those steps from private fields by
 * reflection.
 */
package com.cynolix.marypappins;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.preference.ListPreference;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.LinearLayout;

import com.cynolix.marypappins.db.model.FeedsDataModel;
import com.cynolix.marypappins.db.model.WeightsDataModel;
import com.cynolix.marypappins.db.types.DateValue;
import com.cynolix.marypappins.db.types.TimeValue;
import com.cynolix.marypappins.util.Utility;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.GridLabelRenderer;
import com.jjoe64.graphview.LabelFormatter;
import com.jjoe64.graphview.series.Series;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.TreeSet;

import static com.cynolix.marypappins.BackupTest.db;
import static com.cynolix.marypappins.BackupTest.son;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen and the weight / feed graphs. */
@RunWith(RobolectricTestRunner.class)
public class SettingsGraphTest {
    SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        BackupTest.resetDb();
        // The same default preferences that the activities read.
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @Test
    public void settingsShowStoreAndSummariseEveryPreference() {
        // The weight unit is written before the screen opens, so its summary shows "Pounds (Lb)".
        // The feed unit is never written, so its summary is null.
        prefs.edit().putString("weight_unit", "Lb").apply();
        SettingsActivity s = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        for (String key : new String[]{"periodic_backup_state", "reminder_state", "reminder_snooze_minute",
                "temperature_unit", "height_unit", "feed_unit"})
            assertNotNull(key, s.findPreference(key));
        assertEquals("Mary Pappins 2.5", s.findPreference("application").getTitle().toString());
        assertEquals("Pounds (Lb)", s.findPreference("weight_unit").getSummary().toString());
        assertNull(s.findPreference("feed_unit").getSummary());
        ListPreference mode = (ListPreference) s.findPreference("periodic_backup_mode");
        assertEquals("Weekly", mode.getSummary().toString());
        // The list position used is the preference's order plus one. Clicking the second dialog
        // entry stores "D", and the summary changes to "Daily".
        s.getListView().performItemClick(null, mode.getOrder() + 1, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        mode.getDialog().dismiss(); // the platform posts this to a window Robolectric never attaches
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("D", prefs.getString("periodic_backup_mode", null));
        assertEquals("Daily", mode.getSummary().toString());
        // These values are present after the screen opens even though the test never writes them.
        assertTrue(prefs.getBoolean("periodic_backup_state", false));
        assertEquals("5", prefs.getString("reminder_snooze_minute", null));
    }

    GraphView graph(String type) {
        GraphActivity g = Robolectric.buildActivity(GraphActivity.class, new Intent().putExtra("type", type)).setup().get();
        // The chart has data for a child, so the activity stays open (compare
        // graphWithoutChildCloses).
        assertFalse(g.isFinishing());
        GraphView graph = (GraphView) ((LinearLayout) g.findViewById(R.id.graph1)).getChildAt(0);
        graph.draw(new Canvas(Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888)));
        return graph;
    }

    static long weight(long son, double w, long ts) {
        WeightsDataModel m = new WeightsDataModel();
        m.idSon = son;
        m.weight = w;
        m.timestamp = ts;
        // Returns the new row's id so a test can delete that row later.
        return db().insertWeight(m);
    }

    static void feed(long son, String date, String time, long q) {
        FeedsDataModel f = new FeedsDataModel();
        f.idFeed = null;
        f.idSon = son;
        f.dateFeed = new DateValue(date);
        f.timeFeed = new TimeValue(time);
        f.quantityFeed = q;
        db().insertFeed(f);
    }

    /** The values at which the grid lines and labels are drawn. */
    static String steps(GraphView g, String field) throws Exception {
        Field f = GridLabelRenderer.class.getDeclaredField(field);
        f.setAccessible(true);
        // The map values are collected into a TreeSet, which sorts and deduplicates them, so the
        // string reads like "[0.0, 2.25, 4.5]".
        return new TreeSet<Object>(((Map<?, ?>) f.get(g.getGridLabelRenderer())).values()).toString();
    }

    @Test
    public void weightGraphDrawsAscendingPointsWithLabelsBottomToTop() throws Exception {
        long id = son("Ann");
        prefs.edit().putString("weight_unit", "Kg").apply();
        // Points are inserted out of order, and 3500 is expected to appear as 3.5 with Kg. The
        // vertical steps run from 0 to the 4.5 maximum in halves (2.25). The horizontal steps span
        // 1000000 to 2100000 with a midpoint of 1550000. The y label at 0 has no unit, other y
        // labels append " Kg", and x labels use Utility.formatShortDate.
        weight(id, 4.5, 2100000);
        weight(id, 3500, 1000000);
        GraphView g = graph("weight");
        assertEquals("Ann", g.getTitle());
        Series<?> s = g.getSeries().get(0);
        assertEquals(1000000, s.getLowestValueX(), 0);
        assertEquals(3.5, s.getLowestValueY(), 0);
        assertEquals("[0.0, 2.25, 4.5]", steps(g, "mStepsVertical"));
        assertEquals("[1000000.0, 1550000.0, 2100000.0]", steps(g, "mStepsHorizontal"));
        LabelFormatter f = g.getGridLabelRenderer().getLabelFormatter();
        assertEquals("0.0", f.formatLabel(0, false));
        assertEquals("2.25 Kg", f.formatLabel(2.25, false));
        assertEquals("4.5 Kg", f.formatLabel(4.5, false));
        assertEquals(Utility.formatShortDate(1000000), f.formatLabel(1000000, true));
        assertEquals(Utility.formatShortDate(2100000), f.formatLabel(2100000, true));
    }

    @Test
    public void graphBoundsFollowTheDataOnResume() {
        long id = son("Ann");
        prefs.edit().putString("weight_unit", "Kg").apply();
        weight(id, 3.5, 1000000);
        weight(id, 4.5, 2100000);
        long late = weight(id, 5.0, 3000000);
        ActivityController<GraphActivity> c = Robolectric.buildActivity(GraphActivity.class, new Intent().putExtra("type", "weight")).setup();
        // The latest point (5.0 at 3000000) is deleted while the activity is paused. On resume,
        // the bounds drop to the remaining maximum, 4.5 at 2100000.
        c.pause();
        db().deleteWeight(late);
        c.resume();
        GraphView g = (GraphView) ((LinearLayout) c.get().findViewById(R.id.graph1)).getChildAt(0);
        assertEquals(4.5, g.getViewport().getMaxY(false), 0);
        assertEquals(2100000, g.getViewport().getMaxX(false), 0);
    }

    @Test
    public void feedGraphSumsEachDay() {
        long id = son("Ann");
        prefs.edit().putString("feed_unit", "ml").apply();
        // The two 2024-03-02 feeds add up to 100+120=220 for that day. The single 50 feed on
        // 2024-03-01 is the lowest point, and its x matches that feed's time within 60.
        feed(id, "2024-03-02", "10:00", 100);
        feed(id, "2024-03-01", "09:00", 50);
        feed(id, "2024-03-02", "10:00", 120);
        Series<?> s = graph("feed").getSeries().get(0);
        assertEquals(Utility.timestampOfDateTime(2024, 2, 1, 9, 0), s.getLowestValueX(), 60);
        assertEquals(220, s.getHighestValueY(), 0);
        assertEquals(50, s.getLowestValueY(), 0);
    }

    @Test
    public void graphWithoutChildCloses() {
        // With no child in the database, the activity finishes itself.
        assertTrue(Robolectric.buildActivity(GraphActivity.class, new Intent().putExtra("type", "weight")).setup().get().isFinishing());
    }
}
