/*
 * Base view for measurement charts: it holds the kid and measure type that subclasses chart, and
 * styles a LineChart so that only its data shows. Kid and type must be set through their setters
 * before the getters are read, because each getter throws while its field is still null.
 * setupChart turns off the legend and description, hides the bottom x axis and the left y axis,
 * and sets zoom behaviour and the no-data text.
 */
package growth.chart;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import app.measures.Measures;

import ba.bilo.app.android.R;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;

import ba.bilo.app.android.model.profile.Kid;

import kotlin.jvm.internal.Intrinsics;

public abstract class MeasuresChartBase extends ConstraintLayout
{
    @NonNull
    public final Kid getKid()
    {
        // The field is read once; a null value throws UninitializedPropertyAccessException naming
        // "kid", and the throw null after it is never reached.
        Kid kid = this.kid;
        if (kid != null) return kid;
        else {
            Intrinsics.throwUninitializedPropertyAccessException("kid");
            throw null;
        }
    }

    @NonNull
    public final Measures.MeasureType getMeasuresType()
    {
        // Same null check as getKid, naming "measuresType" in the exception.
        Measures.MeasureType measuresType = this.measuresType;
        if (measuresType != null) return measuresType;
        else {
            Intrinsics.throwUninitializedPropertyAccessException("measuresType");
            throw null;
        }
    }

    public Kid kid;
    public Measures.MeasureType measuresType;

    public final void setupChart(@NonNull LineChart chart, boolean animate)
    {
        // A max visible value count of Integer.MAX_VALUE keeps value drawing from being turned off
        // by the number of points on screen.
        chart.setMaxVisibleValueCount(Integer.MAX_VALUE);
        chart.getLegend().setEnabled(false); //legend
        chart.getDescription().setEnabled(false); //description
        // animateY takes 1000 milliseconds, so the data grows in over one second, and only when
        // animate is true.
        if (animate) chart.animateY(1000); //animation
        //no data text
        Context context = this.getContext();
        chart.setNoDataTextTypeface(ResourcesCompat.getFont(context, R.font.rubik_medium));
        chart.setNoDataTextColor(ContextCompat.getColor(context, R.color.black07));

        chart.setNoDataText(context.getString(R.string.no_results));
        chart.setPinchZoom(true);
        chart.setDoubleTapToZoomEnabled(false);
        chart.setHighLightDeselectPerTapEnabled(false);
        chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        XAxis xAxis = chart.getXAxis();
        disableAxis(xAxis);
        YAxis yAxis = chart.getAxisLeft();
        disableAxis(yAxis);
    }

    public MeasuresChartBase(@NonNull Context context, @NonNull AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * Only drawing is turned off: axis line, labels and grid lines; the axis keeps its other
     * settings, such as the position set above.
     */
    public final void disableAxis(@NonNull AxisBase axis)
    {
        axis.setDrawAxisLine(false); //axis lines
        axis.setDrawLabels(false); //labels
        axis.setDrawGridLines(false); //grid lines
    }

    public final void setKid(@NonNull Kid kid)
    {
        this.kid = kid;
    }

    public final void setMeasuresType(@NonNull Measures.MeasureType measuresType)
    {
        this.measuresType = measuresType;
    }
}
