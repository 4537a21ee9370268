/*
 * Click handler for a growth chart that either leaves the full-screen chart or opens it. It does
 * nothing until the chart reports loaded, then finds the Activity behind the chart's context. In
 * full-screen mode it goes back; otherwise it logs an analytics event for non-admin users and
 * starts the chart activity with the kid, type, admin flag and measures, animating the chart
 * header.
 */
package growth.chart;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityOptionsCompat;

import com.amplitude.api.Amplitude;

import app.measures.Measure;

import ba.bilo.app.android.BilobaApplication;
import ba.bilo.app.android.activities.kid.measures.MeasuresActivity;
import ba.bilo.app.android.activities.kid.measures.MeasuresChartActivity;
import ba.bilo.app.android.view.measuresChart.MeasuresFullChart;

import kotlin.collections.MapsKt;

import kotlin.Pair;

import ba.bilo.app.android.model.profile.Kid;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;


public final class MeasuresChartClickListener implements View.OnClickListener
{
    public MeasuresChartClickListener(MeasuresFullChart chart, boolean fullscreen, Kid kid)
    {
        this.chart = chart;
        this.fullscreen = fullscreen;
        this.kid = kid;
    }

    public final MeasuresFullChart chart;
    public final boolean fullscreen;
    public final Kid kid;

    @Override
    public final void onClick(View view)
    {
        if (chart.getLoaded())
        {
            Context baseContext = chart.getContext();
            Activity activity = null;

            // Walk up the context wrappers to the enclosing Activity
            while (baseContext instanceof ContextWrapper)
                if (baseContext instanceof Activity){ activity = (Activity) baseContext; break; }
                else baseContext = ((ContextWrapper)baseContext).getBaseContext();

            // With no Activity in the wrapper chain nothing can be closed or started, so both
            // branches return silently.
            if (fullscreen){if (activity == null) return; else { activity.onBackPressed(); return; }}
            else if (activity == null) return;
            else if (!((MeasuresActivity)activity).isAdmin())
            {
                // The enclosing Activity must be a MeasuresActivity for the cast above; the event
                // gets one parameter, e.g. type "Height", and is sent as
                // vacc_measures_chart_fullscreen.
                String type = chart.getMeasuresType().name();
                Map<String, Object> params = MapsKt.mapOf(new Pair<>("type", type));
                String name = "measures_chart_fullscreen";

                if (BilobaApplication.analyticsEnabled)
                {
                    JSONObject json = new JSONObject();
                    try {
                        // Copying each entry into the JSONObject can throw JSONException, which
                        // leaves onClick unchanged through sneakyThrow.
                        for (Map.Entry<String, Object> entry : params.entrySet()) json.put(entry.getKey(), entry.getValue());
                    } catch (JSONException e) {
                        throw sneakyThrow(e);
                    }
                    Amplitude.getInstance().logEvent("vacc_" + name, json);
                }
            }

            Intent intent = new Intent(chart.getContext(), MeasuresChartActivity.class);
            // The "admin" extra carries the chart's admin-view state, not the flag passed to this
            // listener.
            intent.putExtra("admin", chart.isAdmin());
            intent.putExtra("kid", kid);
            intent.putExtra("measures_type", chart.getMeasuresType());

            ArrayList<Measure> measures = chart.getMeasures();
            // Measures must already be loaded; a null list throws
            // UninitializedPropertyAccessException before any activity starts.
            if (measures != null) intent.putParcelableArrayListExtra("measures", measures);
            else {
                Intrinsics.throwUninitializedPropertyAccessException("measures");
                throw null;
            }

            // The header layout is the one shared element, paired with the name transition_chart,
            // which the started activity needs for the scene transition to match.
            androidx.core.util.Pair[] sharedElements = new androidx.core.util.Pair[1];
            ConstraintLayout transitionView = (ConstraintLayout) chart.getBinding().headerLayout;
            sharedElements[0] = new androidx.core.util.Pair<>(transitionView, "transition_chart");
            chart.getContext().startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(activity, sharedElements).toBundle());
        }
    }

    // Rethrows a checked exception without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        // The cast to T is erased at runtime, so the original exception is thrown; the return type
        // only lets callers write throw.
        throw (T) thrown;
    }
}
