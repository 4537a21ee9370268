/*
 * Tests the vaccination book of one timeline element, the add-vaccine path through search and date
 * screens, the date screen alone, and the disease information screen. openBook() first saves one
 * vaccination two months after the birth, then fetches the kid's timeline through
 * DiseaseViewModel. It opens VaccinationsActivity on the element whose first disease code is DIP.
 * Assertions read the database back at vaccination-books/<kid id> through stored(), so they check
 * what was written and not only what the screen shows. dateScreen() opens the date screen directly
 * with a MEN vaccine and the Timeline source.
 */
package ba.bilo.app.android.activities.kid.vaccination;

import static ba.bilo.app.android.MainLooper.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.vaccination.Timeline;
import app.vaccination.TimelineElement;
import app.vaccination.Vaccination;
import app.vaccination.Vaccine;
import app.viewmodel.DiseaseViewModel;
import ba.bilo.app.android.R;
import ba.bilo.app.android.activities.diseases.DiseasesInfoActivity;
import com.google.firebase.database.FirebaseDatabase;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The vaccination book of a timeline element, adding a vaccination and the diseases' information. */
@RunWith(RobolectricTestRunner.class)
public class VaccinationsActivityTest extends VaccinationScreensTest {

    /** The kid's book holds one Infanrix Hexa given at 2 months; the book shows its element. */
    private VaccinationsActivity openBook() {
        // Built directly with the same six codes the setup table gives its first vaccine.
        Vaccine infanrix = new Vaccine(null, new ArrayList<>(java.util.List.of("DIP", "TET", "POL", "PER", "HIB", "HEPB")), 0, false, "Infanrix Hexa", 0);
        // The save's callbacks are ignored; the timeline fetch below must find this vaccination
        // already written.
        repository.saveVaccination(kid.getId(), new Vaccination(null, seconds(birth.plusMonths(2)), infanrix, null, null, null, null), new app.data.firebase.ResultCallback<Vaccination>() {
            @Override public void onSuccess(Vaccination result) { }
            @Override public void onError() { }
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VaccinationsActivity.class)
                .putExtra("kid", kid)
                .putExtra("timeline_element", element(timeline(), "DIP"))
                .putExtra("last_refresh", System.currentTimeMillis());
        return Robolectric.buildActivity(VaccinationsActivity.class, intent).setup().get();
    }

    private Timeline timeline() {
        Object[] result = {null};
        // The fetch runs on the io scheduler and delivers on the main thread. An error also lands
        // in result, and the cast below then throws.
        DiseaseViewModel.create().fetchTimeline(kid.getId()).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(value -> result[0] = value, error -> result[0] = error);
        idleUntil(() -> result[0] != null);
        return (Timeline) result[0];
    }

    private static TimelineElement element(Timeline timeline, String code) {
        for (TimelineElement element : timeline.getTimelineElements()) {
            // Matches on an element's first disease code only.
            if (element.getDiseases().get(0).getCode().equals(code)) return element;
        }
        // Fails with the code when no element starts with it.
        throw new AssertionError(code);
    }

    private static RecyclerView list(Activity activity, int id) {
        return activity.findViewById(id);
    }

    private Map<?, ?> book() {
        return (Map<?, ?>) stored("vaccination-books/" + kid.getId());
    }

    @Test
    public void theBookListsTheElementsVaccinationsThenItsBoosters() {
        VaccinationsActivity book = openBook();
        RecyclerView rows = list(book, R.id.rv_vaccinations);

        TimelineElement element = book.timelineElement;
        // One row for the single vaccination, followed by one row per processed booster; with two
        // boosters, for example, the count is three.
        assertEquals(1 + element.getProcessedBoosters().size(), rows.getAdapter().getItemCount());
        assertTrue(element.getProcessedBoosters().size() > 0);
        assertEquals("Infanrix Hexa", rowText(rows, 0, R.id.vaccine_name));
        // Dates show as dd/MM/yy of the saved day, two months after the birth.
        assertEquals(java.time.format.DateTimeFormatter.ofPattern("dd/MM/yy").format(birth.plusMonths(2)), rowText(rows, 0, R.id.vaccination_date));
        // Row 1 is a booster row: its booster view is shown and its vaccination view hidden.
        assertEquals(View.VISIBLE, rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.booster).getVisibility());
        assertEquals(View.GONE, rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.vaccination).getVisibility());
    }

    @Test
    public void editingALotNumberSavesIt() {
        VaccinationsActivity book = openBook();
        // Tapping the vaccination view of a row opens its popup.
        tapRow(list(book, R.id.rv_vaccinations), 0, R.id.vaccination);

        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        EditText lot = popup.getContentView().findViewById(R.id.num_lot);
        lot.setText("AB123");
        // The keyboard's done action both saves the lot number and closes the popup.
        lot.onEditorAction(EditorInfo.IME_ACTION_DONE);
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(popup.isShowing());
        // The book holds a single entry, and the lot number is stored under "bundle-number".
        Map<?, ?> saved = (Map<?, ?>) book().values().iterator().next();
        assertEquals("AB123", saved.get("bundle-number"));
    }

    @Test
    public void deletingAVaccinationRemovesItAfterConfirming() {
        VaccinationsActivity book = openBook();
        RecyclerView rows = list(book, R.id.rv_vaccinations);
        tapRow(rows, 0, R.id.vaccination);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Delete only asks first; the book is still stored until the dialog is confirmed.
        assertTrue(book() != null);

        confirm();

        // Removing the only vaccination leaves no value at the book's path.
        assertNull(book());
        idleUntil(() -> book.timelineElement.getVaccinations().isEmpty());
        // Only the booster rows remain once the element's vaccinations are empty.
        assertEquals(book.timelineElement.getProcessedBoosters().size(), rows.getAdapter().getItemCount());
    }

    @Test
    public void aVaccineSearchedAndDatedFromTheBookIsSavedAndTheKidScreenGetsTheNewTimeline() {
        VaccinationsActivity book = openBook();
        book.findViewById(R.id.btn_add_vaccination).performClick();
        VaccinationActivity vaccines = next(book, VaccinationActivity.class);
        Intent addRequest = started;
        RecyclerView found = list(vaccines, R.id.rv_vaccines);
        // The vaccines against the element's diseases still sold at the kid's birth, by name.
        idleUntil(() -> found.getAdapter() != null);
        // Four stored vaccines carry DIP, and the one whose end date precedes the birth is left
        // out, leaving three.
        assertEquals(3, found.getAdapter().getItemCount());

        ((EditText) vaccines.findViewById(R.id.et_search)).setText("pe");
        // The lowercase query matches the one name that holds it with a capital letter, so the
        // filter ignores case.
        assertEquals(1, found.getAdapter().getItemCount());
        assertEquals("Pentavac", rowText(found, 0, R.id.injectionName));
        tapRow(found, 0, 0);

        VaccinationDateActivity date = next(vaccines, VaccinationDateActivity.class);
        Intent dateRequest = started;
        click(date.binding.submitButton);
        // Saving is asynchronous, and passResult() requires a finished screen.
        idleUntil(date::isFinishing);
        passResult(date, vaccines, dateRequest);
        passResult(vaccines, book, addRequest);

        // The element now holds the vaccination from openBook() plus the new one.
        idleUntil(() -> book.timelineElement.getVaccinations().size() == 2);
        assertEquals(2, book().size());
        book.onBackPressed();
        // Back reports RESULT_FIRST_USER and puts the changed timeline under "timeline" for the
        // screen that opened the book.
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(book).getResultCode());
        Timeline changed = shadowOf(book).getResultIntent().getParcelableExtra("timeline");
        // The new vaccination comes second in the element's list.
        assertEquals("Pentavac", element(changed, "DIP").getVaccinations().get(1).getVaccine().getName());
    }

    private VaccinationDateActivity dateScreen() {
        Vaccine neisvac = new Vaccine(null, new ArrayList<>(java.util.List.of("MEN")), 0, false, "Neisvac", 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VaccinationDateActivity.class)
                .putExtra("kid", kid)
                .putExtra("vaccine", neisvac)
                .putExtra("source", VaccinationSource.Timeline);
        return Robolectric.buildActivity(VaccinationDateActivity.class, intent).setup().get();
    }

    @Test
    public void aDateAfterTodayCannotBeSubmitted() {
        VaccinationDateActivity date = dateScreen();
        // Scrolls the month picker two months past the preset month, which lands after today.
        date.binding.picker.monthPicker.scrollTo(date.binding.picker.monthPicker.getCurrentItemPosition() + 2);
        click(date.binding.submitButton);
        idleUntil(date::isFinishing);

        Map<?, ?> saved = (Map<?, ?>) book().values().iterator().next();
        // A date is still saved, and it is not later than now.
        assertTrue((Long) saved.get("date") <= System.currentTimeMillis() / 1000);
        // The screen finishes but reports RESULT_CANCELED when opened with the Timeline source.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(date).getResultCode());
    }

    @Test
    public void aFailedSaveShowsTheErrorAndStays() {
        // Makes every write under vaccination-books fail.
        FirebaseDatabase.denyWritesStandIn("vaccination-books");
        VaccinationDateActivity date = dateScreen();
        click(date.binding.submitButton);
        shadowOf(Looper.getMainLooper()).idle();

        // After the failed write the screen stays open, nothing is stored, and a dialog shows the
        // error string.
        assertFalse(date.isFinishing());
        assertNull(book());
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.txt_message);
        assertEquals(date.getString(R.string.error), message.getText().toString());
    }

    @Test
    public void diseaseInfoShowsTheNamesOfTheElementsCodes() {
        VaccinationsActivity book = openBook();
        book.findViewById(R.id.btn_diseases_info).performClick();
        Intent intent = shadowOf(book).getNextStartedActivity();
        DiseasesInfoActivity info = Robolectric.buildActivity(DiseasesInfoActivity.class, intent).setup().get();
        LinearLayout names = info.findViewById(R.id.layout_diseases);
        idleUntil(() -> names.getChildCount() > 0);

        // POL and PER have no information stored.
        assertEquals(2, names.getChildCount());
        assertEquals("Diphtérie", ((TextView) names.getChildAt(0)).getText().toString());
        assertEquals("Tétanos", ((TextView) names.getChildAt(1)).getText().toString());
    }
}
