/*
 * Runnable that carries one of five deferred UI actions, picked by which constructor was used.
 * Each constructor stores a kind code from 0 to 4 together with its target, and run() casts the
 * target back according to that code. Kind 0 hides the intro tabs with a fade-out, or calls the
 * activity's tab-hidden handler if they are already hidden. Kind 1 selects the last measure on the
 * full chart, and kind 2 forwards to the binding. Kind 3 toggles the options popup, and kind 4
 * refreshes the chart scale.
 */
package app.intro;

import android.view.animation.Animation;
import android.widget.HorizontalScrollView;

import ba.bilo.app.android.activities.introduction.IntroActivity;
import ba.bilo.app.android.activities.kid.measures.MeasuresChartActivity;
import ba.bilo.app.android.view.measuresChart.MeasuresFullChart;

import app.measures.Measure;
import app.ui.binding.CalendarStyleBinding;
import app.ui.binding.VariantBinding;
import ba.bilo.app.android.databinding.ActivityKidMeasuresChartBinding;
import kotlin.jvm.internal.Intrinsics;
import growth.chart.MeasuresOptionsPopup;
import kotlin.collections.CollectionsKt;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public final class DelayedAction implements Runnable {

    /**
     * Chooses the branch in run(). The constructors assign 0 to 4, and 4 is handled by the default
     * branch.
     */
    public final int kind;
    /**
     * The object the action works on. Its runtime class always matches kind, because both final
     * fields are set together in each constructor, so the casts in run() succeed.
     */
    public final Object target;

    public DelayedAction(IntroActivity activity) {
        this.kind = 0;
        this.target = activity;
    }

    public DelayedAction(MeasuresChartActivity activity) {
        this.kind = 1;
        this.target = activity;
    }

    public DelayedAction(VariantBinding binding) {
        this.kind = 2;
        this.target = binding;
    }

    public DelayedAction(MeasuresOptionsPopup popup) {
        this.kind = 3;
        this.target = popup;
    }

    public DelayedAction(MeasuresFullChart chart) {
        this.kind = 4;
        this.target = chart;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                IntroActivity activity = (IntroActivity) this.target;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // The hide happens in two steps. While the tabs are visible, this starts the
                // fade-out and marks them hidden without calling onTabsHidden. Only a run while
                // they are already hidden calls it directly.
                if (activity.tabsVisible) {
                    CalendarStyleBinding binding = activity.binding;
                    if (binding != null) {
                        HorizontalScrollView tabs = (TabLayout) binding.detail;
                        Animation animationFadeOut = activity.animationFadeOut;
                        // A null here means the activity's late-initialised property was never
                        // assigned. The code throws with the property name instead of failing
                        // later.
                        if (animationFadeOut == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("animationFadeOut");
                            throw null;
                        }
                        tabs.startAnimation(animationFadeOut);
                        // The flag flips only after the animation has started. If one of the
                        // throws above fires, tabsVisible stays true.
                        activity.tabsVisible = false;
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                activity.onTabsHidden();
                return;
            }
            case 1: {
                MeasuresChartActivity measuresChartActivity = (MeasuresChartActivity) this.target;
                Intrinsics.checkNotNullParameter(measuresChartActivity, "this$0");
                ActivityKidMeasuresChartBinding chartBinding = measuresChartActivity.binding;
                if (chartBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                MeasuresFullChart measuresFullChart = chartBinding.measuresChart;
                Intrinsics.checkNotNullExpressionValue(measuresFullChart, "binding.measuresChart");
                ArrayList<Measure> measures = measuresChartActivity.measures;
                if (measures == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("measures");
                    throw null;
                } else {
                    // getLastIndex is size minus one, so 5 measures give index 4. An empty list
                    // gives -1, which is passed to selectMeasure unchanged.
                    int lastIndex = CollectionsKt.getLastIndex(measures);
                    measuresFullChart.selectMeasure(lastIndex, true, true, false);
                    return;
                }
            }
            case 2: {
                VariantBinding variantBinding = (VariantBinding) this.target;
                Intrinsics.checkNotNullParameter(variantBinding, "this$0");
                variantBinding.runWhenAnimationsDone();
                return;
            }
            case 3: {
                MeasuresOptionsPopup measuresOptionsPopup = (MeasuresOptionsPopup) this.target;
                Intrinsics.checkNotNullParameter(measuresOptionsPopup, "this$0");
                // showing records whether the popup is currently displayed. It is inverted after
                // each call, so consecutive runs alternate dismiss and showAsDropDown under the
                // anchor.
                if (measuresOptionsPopup.showing) {
                    measuresOptionsPopup.popup.dismiss();
                } else {
                    measuresOptionsPopup.popup.showAsDropDown(measuresOptionsPopup.anchor);
                }
                measuresOptionsPopup.showing = !measuresOptionsPopup.showing;
                return;
            }
            default:
                // refreshScale is static and takes the chart. Kind 4 arrives here, as would any
                // code outside 0 to 3.
                MeasuresFullChart.refreshScale((MeasuresFullChart) this.target);
                return;
        }
    }
}
