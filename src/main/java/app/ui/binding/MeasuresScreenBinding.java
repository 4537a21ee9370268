/*
 * Holds every view of a measures screen in typed final fields, set once by a single constructor.
 * Besides plain views it nests other bindings: two CardBinding instances, a VariantBinding for the
 * header and an ActivityOnboardingBinding. It keeps no viewType, since only one layout fills it.
 */
package app.ui.binding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import ba.bilo.app.android.view.actionbar.KidsActionBar;
import ba.bilo.app.android.view.measuresChart.MeasuresCardChart;

import net.bohush.geometricprogressview.GeometricProgressView;

import ba.bilo.app.android.databinding.ActivityOnboardingBinding;

public final class MeasuresScreenBinding {

    public final ConstraintLayout root;
    public final KidsActionBar actionBar;
    public final NestedScrollView scrollView;
    /**
     * This field is another binding type rather than a view, so its views are reached through that
     * binding. The constructor fills it from the argument named avChartsLayout.
     */
    public final ActivityOnboardingBinding chartContainer;
    public final ConstraintLayout contentLayout;
    public final LinearLayout leftColumn;
    public final TextView titleText;
    public final MeasuresCardChart firstChart;
    public final MeasuresCardChart secondChart;
    public final LinearLayout rightColumn;

    public final MeasuresCardChart thirdChart;
    public final TextView firstLabel;
    public final TextView secondLabel;
    public final GeometricProgressView progressView;
    public final RecyclerView recyclerView;

    public final LinearLayout footerLayout;
    public final CardBinding firstCardBinding;
    public final CardBinding secondCardBinding;
    /**
     * A VariantBinding keeps its root in an untyped field whose type depends on the constructor
     * that built it, so cast its fields with its viewType in mind.
     */
    public final VariantBinding headerBinding;


    /**
     * The parameter order does not follow the field order. The 4th argument goes to headerBinding,
     * the 7th and 10th to the two CardBinding fields and the 9th to chartContainer. Callers must
     * pass them in exactly this order.
     */
    public MeasuresScreenBinding(
            ConstraintLayout rootView,
            KidsActionBar actionBarLayout,
            TextView tvTextLayout,
            VariantBinding vHeaderDdLayout,
            MeasuresCardChart mccvOneLayout,
            MeasuresCardChart mccvTwoLayout,
            CardBinding vOneDdLayout,
            MeasuresCardChart mccvThreeLayout,
            ActivityOnboardingBinding avChartsLayout,
            CardBinding vTwoDdLayout,
            ConstraintLayout ddContentLayout,
            LinearLayout llLeftColumnLayout,
            LinearLayout rightColumnLayout,
            GeometricProgressView gpvProgressLayout,
            RecyclerView rvPanelListLayout,
            NestedScrollView sMeasureLayout,
            TextView tvTitleOneLayout,
            TextView tvTitleTwoLayout,
            LinearLayout llLogoLayout) {

        this.root = rootView;
        this.actionBar = actionBarLayout;
        this.titleText = tvTextLayout;
        this.headerBinding = vHeaderDdLayout;
        this.firstChart = mccvOneLayout;
        this.secondChart = mccvTwoLayout;
        this.firstCardBinding = vOneDdLayout;
        this.thirdChart = mccvThreeLayout;
        this.chartContainer = avChartsLayout;
        this.secondCardBinding = vTwoDdLayout;
        this.contentLayout = ddContentLayout;
        this.leftColumn = llLeftColumnLayout;
        this.rightColumn = rightColumnLayout;
        this.progressView = gpvProgressLayout;
        this.recyclerView = rvPanelListLayout;
        this.scrollView = sMeasureLayout;
        this.firstLabel = tvTitleOneLayout;
        this.secondLabel = tvTitleTwoLayout;
        this.footerLayout = llLogoLayout;
    }
}
