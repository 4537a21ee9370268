/*
 * Fill formatter for a line chart that keeps a second line data set as a boundary and exposes its
 * entries, while the fill position it reports is always zero.
 */
package growth.chart;

import androidx.annotation.NonNull;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public final class BoundaryFillFormatter implements IFillFormatter
{
    @NonNull
    public final ILineDataSet boundaryDataSet;

    public BoundaryFillFormatter(@NonNull ILineDataSet boundaryDataSet){ this.boundaryDataSet = boundaryDataSet; }

    @NonNull
    public final List<Entry> getBoundaryEntries()
    {
        // The cast expects a LineDataSet; any other ILineDataSet implementation throws
        // ClassCastException here.
        return ((LineDataSet)this.boundaryDataSet).getEntries();
    }

    @Override
    public float getFillLinePosition(@NonNull ILineDataSet dataSet, @NonNull LineDataProvider dataProvider){ return 0.0F; }
}
