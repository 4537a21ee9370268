/*
 * Exercises MeasuresActivity and MeasuresChartActivity on SDK 35 for one kid born a year ago at
 * local noon. Measures are seeded with stored, which writes them where ApiServer serves them, and
 * open starts the screen with the extras the kid screen uses and waits for the first refresh.
 * After that each type's fragment, reached through findFragmentByType, and the add dialog from
 * getMeasuresDialog are inspected. The tests cover opening on a given tab, adding a height and the
 * BMI derived from it, a refused write, a date that already has a measure, deletion with its
 * result, and the full-screen chart.
 */
package ba.bilo.app.android.activities.kid.measures;

import static ba.bilo.app.android.MainLooper.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import apiserver.ApiServer;
import app.data.firebase.KidRepository;
import app.di.ComponentProvider;
import app.kid.KidAgeFormatter;
import app.measures.Measure;
import app.measures.Measures;
import app.measures.Measures.MeasureType;
import app.measures2.MeasuresFragment;
import app.ui.binding.PickerScreenBinding;
import ba.bilo.app.android.R;
import ba.bilo.app.android.model.profile.Kid;
import ba.bilo.app.android.view.measurePicker.MeasurePickerRecyclerView;
import ba.bilo.app.android.view.measuresChart.MeasuresFullChart;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import measure.MeasuresAdapter;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The measures screens on a signed-in parent's kid, with the API stand-in holding the measures. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MeasuresScreensTest {
    /**
     * Local date in the system zone, matching noon, which also uses the system zone, unlike the
     * UTC dates in KidActivityTest.
     */
    private final LocalDate today = LocalDate.now();
    /**
     * The kid gets its id from saveKid in signIn; stored and the intents all rely on that id.
     */
    private final Kid kid = new Kid();

    @Before
    public void signIn() {
        FirebaseAuth.resetStandIn();
        FirebaseDatabase.resetStandIn();
        ApiServer.start();
        KidRepository repository = ((ComponentProvider) RuntimeEnvironment.getApplication()).getComponent().getKidRepository();
        repository.auth.createUserWithEmailAndPassword("parent@example.fr", "secret1");
        kid.setFirstName("Ana");
        // The birth date is stored in epoch seconds, so noon's milliseconds are divided by 1000.
        kid.setBirthDate(noon(today.minusYears(1)) / 1000);
        repository.saveKid(kid, null);
    }

    private static long noon(LocalDate date) {
        // Noon of the date as epoch milliseconds in the system zone, the time a measure added
        // through the dialog carries for its day, so expected measures compare equal to saved
        // ones.
        return date.atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** A measure the API already holds (as the API stand-in stores it). */
    private void stored(String type, long millis, double value) {
        Map<String, Object> measure = new HashMap<>();
        measure.put("measuredAtMillis", millis);
        measure.put("value", value);
        // Weights are in kg and every other type in m.
        measure.put("unit", type.equals("weight") ? "kg" : "m");
        // Stored under the kid, then the type, then the millisecond timestamp, one node per
        // measurement.
        FirebaseDatabase.getInstance().getReference("measures/" + kid.getId() + "/" + type + "/" + millis).setValue(measure);
    }

    /** Opens the screen as the kid screen does; the first resume loads the measures from the API. */
    private ActivityController<MeasuresActivity> open(MeasureType type, boolean addMeasure) {
        // An empty Measures as the known ones, so every row listed comes from the load.
        return open(type, addMeasure, new Measures());
    }

    private ActivityController<MeasuresActivity> open(MeasureType type, boolean addMeasure, Measures known) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MeasuresActivity.class)
                .putExtra("kid", kid).putExtra("measures", known)
                .putExtra("measures_type", type).putExtra("add_measure", addMeasure);
        ActivityController<MeasuresActivity> controller = Robolectric.buildActivity(MeasuresActivity.class, intent).setup();
        // getLastRefresh stays 0 until the first load has finished, so the rows are final once
        // this returns.
        idleUntil(() -> controller.get().getLastRefresh() > 0);
        return controller;
    }

    private static int rows(MeasuresActivity activity, MeasureType type) {
        return activity.findFragmentByType(type).measuresAdapter.getItemCount();
    }

    private static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    @Test
    public void tabsOpenOnTheRequestedTypeAndListTheKidsMeasures() {
        stored("weight", noon(today.minusMonths(2)), 8.1);
        stored("weight", noon(today.minusMonths(1)), 8.6);
        MeasuresActivity activity = open(MeasureType.Weight, false).get();

        // Opening on Weight selects page index 1 of the pager.
        assertEquals(1, ((ViewPager2) activity.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals(2, rows(activity, MeasureType.Weight));
        assertEquals(0, rows(activity, MeasureType.Height));
        // The height page has no rows, so it shows its no-results text.
        assertEquals(View.VISIBLE, activity.findFragmentByType(MeasureType.Height).getBinding().tvNoResults.getVisibility());
        activity.onBackPressed();
        // Leaving without any change returns RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void addingAHeightByDateAndRulerValueSavesItListsItAndUpdatesTheBmiPage() {
        // A 9.0 kg weight today; BMI needs a height as well, so the BMI page stays empty until one
        // is added.
        stored("weight", noon(today), 9.0);
        // Opened on the weight page, so the height and BMI pages beside it exist.
        MeasuresActivity activity = open(MeasureType.Weight, false).get();
        assertEquals(0, rows(activity, MeasureType.Bmi));

        activity.findFragmentByType(MeasureType.Height).getBinding().btnAddMeasure.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PickerScreenBinding dialog = activity.getMeasuresDialog().binding;
        assertTrue(activity.getMeasuresDialog().popup.isShowing());
        // closeButton accepts the default date, today, and moves the dialog on to the value ruler.
        dialog.closeButton.performClick();
        MeasurePickerRecyclerView ruler = ((View) dialog.measurePicker).findViewById(R.id.recyclerView);
        // Scrolls the ruler to the adapter position of 0.76 so the saved value is 0.76 m.
        ruler.scrollToPosition(((MeasuresAdapter) ruler.getAdapter()).positionOf(0.76));
        ((ImageButton) dialog.firstLabel).performClick();
        idleUntil(() -> rows(activity, MeasureType.Height) == 1);

        Measure saved = activity.findFragmentByType(MeasureType.Height).getMeasuresList().get(0);
        assertEquals(new Measure(noon(today), 0.76, "m"), saved);
        assertFalse(activity.getMeasuresDialog().popup.isShowing());
        List<Measure> bmi = activity.findFragmentByType(MeasureType.Bmi).getMeasuresList();
        assertEquals(1, bmi.size());
        assertFalse(bmi.get(0).getEstimated());
        // Weight and height fall on the same day, so the BMI is not estimated: 9.0 / (0.76 × 0.76)
        // = 9.0 / 0.5776 ≈ 15.58.
        assertEquals(9.0 / (0.76 * 0.76), bmi.get(0).getValue(), 1e-9);
        // The API holds it too: a fresh load of the screen lists it.
        assertEquals(1, rows(open(MeasureType.Height, false).get(), MeasureType.Height));
    }

    @Test
    public void aSaveTheDatabaseRefusesShowsTheErrorBackOnTheValueAndListsNothing() {
        // Every write under this kid's measures is refused from here on.
        FirebaseDatabase.denyWritesStandIn("measures/" + kid.getId());
        MeasuresActivity activity = open(MeasureType.Height, false).get();

        activity.findFragmentByType(MeasureType.Height).getBinding().btnAddMeasure.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PickerScreenBinding dialog = activity.getMeasuresDialog().binding;
        dialog.closeButton.performClick();
        ((ImageButton) dialog.firstLabel).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);

        assertEquals(activity.getString(R.string.error), dialogText(R.id.txt_message));
        // Dismissing the error brings the dialog back to the value page, with the list visible and
        // the third label hidden.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_neutral).performClick();
        assertEquals(View.VISIBLE, ((View) dialog.listView).getVisibility());
        assertEquals(View.INVISIBLE, ((View) dialog.thirdLabel).getVisibility());
        assertEquals(0, rows(activity, MeasureType.Height));
        // Nothing was stored: neither this screen nor a fresh load lists a height.
        assertEquals(0, rows(open(MeasureType.Height, false).get(), MeasureType.Height));
    }

    @Test
    public void aMeasureOnADateThatHasOneWarnsAndStaysOnTheDate() {
        // A height already recorded at noon today, the date the dialog offers by default.
        Measure existing = new Measure(noon(today), 0.75, "m");
        stored("height", existing.getMeasuredAtMillis(), existing.getValue());
        // The kid screen passes the measures it knows and asks for the add dialog.
        MeasuresActivity activity = open(MeasureType.Height, true,
                new Measures(new ArrayList<>(Arrays.asList(existing)), new ArrayList<>(), new ArrayList<>())).get();
        PickerScreenBinding dialog = activity.getMeasuresDialog().binding;

        dialog.closeButton.performClick();

        // Confirming today's date, which already has a height, shows the date warning instead of
        // moving on.
        assertEquals(activity.getString(R.string.measures_add_date_warning), dialogText(R.id.txt_message));
        assertEquals(View.INVISIBLE, ((View) dialog.listView).getVisibility());
        // The dialog stays on page 1, the date page, with the value list hidden.
        assertEquals(1, activity.getMeasuresDialog().currentPage);
    }

    @Test
    public void deletingAMeasureAfterConfirmingRemovesItAndBackReturnsTheChangedMeasures() {
        stored("weight", noon(today.minusMonths(2)), 8.1);
        stored("weight", noon(today.minusMonths(1)), 8.6);
        MeasuresActivity activity = open(MeasureType.Weight, false).get();
        RecyclerView list = activity.findFragmentByType(MeasureType.Weight).getBinding().rvMeasures;

        // The newest row, selected on opening.
        list.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        assertEquals(activity.getString(R.string.remove_measure), dialogText(R.id.txt_message));
        // The positive button confirms, and the row is removed once the delete has returned.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        idleUntil(() -> rows(activity, MeasureType.Weight) == 1);

        activity.onBackPressed();
        // A change was made, so back returns RESULT_FIRST_USER with the measures as they now
        // stand.
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(activity).getResultCode());
        Measures returned = shadowOf(activity).getResultIntent().getParcelableExtra("measures");
        // Only the two-month-old 8.1 kg weight remains.
        assertEquals(Arrays.asList(new Measure(noon(today.minusMonths(2)), 8.1, "kg")), returned.getWeight());
    }

    @Test
    public void theFullScreenChartOpensOnTheNewestMeasureAndItsLegendToggles() {
        ArrayList<Measure> measures = new ArrayList<>(Arrays.asList(
                new Measure(noon(today.minusMonths(3)), 0.68, "m"), new Measure(noon(today.minusMonths(1)), 0.73, "m")));
        // The chart screen takes the heights directly as a parcelable list and does not load them
        // itself.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MeasuresChartActivity.class)
                .putExtra("kid", kid).putExtra("measures_type", MeasureType.Height)
                .putParcelableArrayListExtra("measures", measures);
        MeasuresChartActivity activity = Robolectric.buildActivity(MeasuresChartActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        MeasuresFullChart chart = activity.getBinding().measuresChart;

        TextSwitcher date = chart.findViewById(R.id.tv_graph_point_date);
        // The date switcher opens on the newest point, the height from one month ago, formatted
        // from seconds by KidAgeFormatter.
        assertEquals(KidAgeFormatter.instance.formatDateSeconds(noon(today.minusMonths(1)) / 1000, true),
                ((TextView) date.getCurrentView()).getText().toString());
        View legendButton = chart.findViewById(R.id.btn_legend);
        legendButton.performClick();
        assertTrue(chart.getLegendView().popup.isShowing());
        // A second tap on the same button closes the legend it opened.
        legendButton.performClick();
        assertFalse(chart.getLegendView().popup.isShowing());
    }
}
