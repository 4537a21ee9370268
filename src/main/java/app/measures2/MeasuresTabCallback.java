package app.measures2;

import ba.bilo.app.android.R;
import ba.bilo.app.android.activities.kid.measures.MeasuresActivity;

import app.measures.Measures;
import app.measures.MeasuresResponse;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import kotlin.text.StringsKt;
import timber.log.Timber;

/**
 * One class with two roles. In accept, kind 1 handles loaded measures and any other kind handles a load
 * failure. In onConfigureTab, the tab titles do not depend on kind.
 */
public final class MeasuresTabCallback implements TabLayoutMediator.TabConfigurationStrategy, io.reactivex.functions.Consumer {
    public final int kind;
    public final MeasuresActivity activity;

    public MeasuresTabCallback(MeasuresActivity measuresActivity, int kind) {
        this.kind = kind;
        this.activity = measuresActivity;
    }

    @Override
    public void accept(Object obj) {
        switch (kind) {
            case 1: {
                // Measures loaded: keep them sorted and refresh every page
                MeasuresActivity activity = this.activity;
                MeasuresResponse measuresResponse = (MeasuresResponse) obj;
                // The list is sorted before any page refreshes, so every fragment reads it sorted.
                measuresResponse.getMeasures().sort();
                activity.measures = measuresResponse.getMeasures();
                MeasuresFragment heightFragment = activity.findFragmentByType(Measures.MeasureType.Height);
                if (heightFragment != null) {
                    // Only fragments that already exist are refreshed. Each one gets -1.
                    heightFragment.refreshMeasures(-1);
                }
                MeasuresFragment weightFragment = activity.findFragmentByType(Measures.MeasureType.Weight);
                if (weightFragment != null) {
                    weightFragment.refreshMeasures(-1);
                }
                MeasuresFragment headFragment = activity.findFragmentByType(Measures.MeasureType.Head);
                if (headFragment != null) {
                    headFragment.refreshMeasures(-1);
                }
                MeasuresFragment bmiFragment = activity.findFragmentByType(Measures.MeasureType.Bmi);
                if (bmiFragment != null) {
                    bmiFragment.refreshMeasures(-1);
                }
                // The timestamp is set only after a successful load.
                activity.setLastRefresh(System.currentTimeMillis());
                return;
            }
            default: {
                MeasuresActivity activity = this.activity;
                Throwable error = (Throwable) obj;
                Timber.e("loadMeasures: " + error.getMessage());
                // This Gson message in the cause selects the non-JSON error. Every other failure
                // shows the kid-not-found error.
                if (StringsKt.contains(String.valueOf(error.getCause()), "Expected BEGIN_OBJECT but was STRING", false)) {
                    MeasuresActivity.showErrorMessage(activity, R.string.error_001_non_json_response);
                } else {
                    MeasuresActivity.showErrorMessage(activity, R.string.error_002_kid_not_found);
                }
                return;
            }
        }
    }

    /**
     * Titles follow the pager order: 0 height, 1 weight, 2 BMI, 3 head. This must match
     * MeasuresPagerAdapter.createFragment. Other positions get no title.
     */
    @Override
    public void onConfigureTab(TabLayout.Tab tab, int position) {
        MeasuresActivity activity = this.activity;
        if (position == 0) {
            tab.setText(activity.getResources().getString(R.string.measures_height));
            return;
        }
        if (position == 1) {
            tab.setText(activity.getResources().getString(R.string.measures_weight));
        } else if (position == 2) {
            tab.setText(activity.getResources().getString(R.string.measures_bmi));
        } else {
            if (position != 3) {
                return;
            }
            tab.setText(activity.getResources().getString(R.string.measures_head));
        }
    }
}
