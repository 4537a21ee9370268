// Stand-in for com.github.mikephil.charting.data.LineDataSet (MPAndroidChart): a data set drawn as
// a line.
package com.github.mikephil.charting.data;

import java.util.List;

public class LineDataSet extends DataSet<Entry> {
    public LineDataSet(List<Entry> entries, String label) {
        super(entries, label);
    }
}
