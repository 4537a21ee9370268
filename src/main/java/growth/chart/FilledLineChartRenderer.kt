/*
 * Fills the area between a line data set and a list of boundary entries, instead of down to a
 * fixed level, when the data set's fill formatter is a BoundaryFillFormatter. Otherwise both fill
 * methods hand off to LineChartRenderer. The cubic fill extends the spline it is given back along
 * the boundary entries. The linear fill builds its own polygon in chunks of 128 indices. Both
 * scale y by the animator's phase, convert the path to pixels and draw it with the data set's fill
 * drawable, or with its color if there is none.
 */
package growth.chart

import android.graphics.Canvas
import android.graphics.Path
import com.github.mikephil.charting.animation.ChartAnimator
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.renderer.BarLineScatterCandleBubbleRenderer
import com.github.mikephil.charting.renderer.LineChartRenderer
import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.ViewPortHandler

internal class FilledLineChartRenderer(provider: LineDataProvider, animator: ChartAnimator, viewPortHandler: ViewPortHandler) : LineChartRenderer(provider, animator, viewPortHandler) {

    // Per data set label: index offset between the data set's entries and the boundary entries
    private val offsetByLabel = HashMap<String, Int>()

    /**
     * The spline arrives holding the data curve up to the last visible entry. Boundary index k is
     * paired with data index k here, with no label offset.
     */
    override fun drawCubicFill(c: Canvas, dataSet: ILineDataSet, spline: Path, trans: Transformer, bounds: BarLineScatterCandleBubbleRenderer.XBounds) {
        if (dataSet.fillFormatter !is BoundaryFillFormatter) {
            super.drawCubicFill(c, dataSet, spline, trans, bounds)
            return
        }

        val phaseY = mAnimator.phaseY
        val entries = (dataSet.fillFormatter as BoundaryFillFormatter).boundaryEntries

        run {
            // Joins the end of the data curve to the boundary point at the last visible index.
            val entry = entries[bounds.min + bounds.range]
            spline.lineTo(entry.x, entry.y * phaseY)
        }

        var prev = dataSet.getEntryForIndex(bounds.min + bounds.range)
        if (bounds.min <= bounds.min + bounds.range) {
            // Walks the boundary from right to left so the outline returns toward the start of the
            // spline.
            for (index in bounds.min + bounds.range downTo bounds.min) {
                val cur = entries[index]
                // Both control points sit at the midpoint x, one at the previous y and one at the
                // current y, so each segment leaves and arrives horizontally.
                val cpx = prev.x + (cur.x - prev.x) / 2.0f
                spline.cubicTo(cpx, prev.y * phaseY, cpx, cur.y * phaseY, cur.x, cur.y * phaseY)
                prev = cur
            }
        }

        // Closing joins the last boundary point back to the spline's first point on the data
        // curve.
        spline.close()

        // Everything before this is in chart values, so the conversion must come after the path is
        // complete.
        trans.pathValueToPixel(spline)

        val drawable = dataSet.fillDrawable
        if (drawable != null) {
            drawFilledPath(c, spline, drawable)
        } else {
            drawFilledPath(c, spline, dataSet.fillColor, dataSet.fillAlpha)
        }
    }

    /**
     * Each chunk becomes one polygon: along the data line left to right, then back along the
     * boundary right to left.
     */
    override fun drawLinearFill(c: Canvas, dataSet: ILineDataSet, trans: Transformer, bounds: BarLineScatterCandleBubbleRenderer.XBounds) {
        if (dataSet.fillFormatter !is BoundaryFillFormatter) {
            super.drawLinearFill(c, dataSet, trans, bounds)
            return
        }

        val filled = mGenerateFilledPathBuffer

        val startingIndex = bounds.min
        val endingIndex = bounds.min + bounds.range
        // Chunk n covers startingIndex + 128n up to at most endingIndex, and neighbouring chunks
        // share their edge index. With min 0 and range 300, the chunks are 0..128, 128..256 and
        // 256..300; the next start, 384, exceeds 300 and ends the loop.
        val indicesInterval = 128
        var iterations = 0
        var currentStartIndex: Int
        var currentEndIndex: Int

        do {
            currentStartIndex = startingIndex + iterations * indicesInterval
            currentEndIndex = currentStartIndex + indicesInterval
            currentEndIndex = if (currentEndIndex > endingIndex) endingIndex else currentEndIndex

            if (currentStartIndex <= currentEndIndex) {
                val phaseY = mAnimator.phaseY
                filled.reset()

                val entries = (dataSet.fillFormatter as BoundaryFillFormatter).boundaryEntries

                if (!offsetByLabel.containsKey(dataSet.label)) {
                    // Initialize offset
                    // The offset aligns the two lists by x. If data starts at x 2 and boundaries
                    // at 0, 1, 2, the offset is 2 and data index k pairs with boundary index k +
                    // 2. If the boundaries start later, the offset is minus the data index whose x
                    // equals the first boundary x. Either search needs an exactly equal x.
                    val firstX = dataSet.getEntryForIndex(0).x
                    val firstBoundaryX = entries[0].x
                    offsetByLabel[dataSet.label] = if (firstX > firstBoundaryX) {
                        var i = 1
                        while (entries[i].x != firstX) i++
                        i
                    } else if (firstX < firstBoundaryX) {
                        var i = 1
                        while (dataSet.getEntryForIndex(i).x != firstBoundaryX) i++
                        -1 * i
                    } else 0
                }

                // The block above has just guaranteed that an entry exists for this label.
                val offset = offsetByLabel[dataSet.label]!!
                val dataSetStartIndex: Int
                val boundariesStartIndex: Int
                val boundariesEndIndex: Int

                // With offset 2, the chunk 0..128 pairs with boundary indices 2..130.
                if (offset > 0) {
                    boundariesStartIndex = currentStartIndex + offset
                    boundariesEndIndex = currentEndIndex + offset
                    dataSetStartIndex = currentStartIndex
                } else if (offset < 0) {
                    val shift = offset * -1
                    if (currentStartIndex < shift) {
                        // Data set entries before the first boundary entry are skipped
                        dataSetStartIndex = shift
                        // With offset -3, the first chunk 0..128 draws data from 3 and boundary
                        // indices 0..125; the chunk 128..256 uses boundary indices 125..253.
                        boundariesEndIndex = currentEndIndex - dataSetStartIndex
                        boundariesStartIndex = 0
                    } else {
                        boundariesStartIndex = currentStartIndex - shift
                        boundariesEndIndex = currentEndIndex - shift
                        dataSetStartIndex = currentStartIndex
                    }
                } else {
                    dataSetStartIndex = currentStartIndex
                    boundariesStartIndex = dataSetStartIndex
                    boundariesEndIndex = currentEndIndex
                }

                // Starts at the boundary's y above the first drawn data x, then drops vertically
                // to the data point.
                dataSet.getEntryForIndex(dataSetStartIndex).also {
                    val firstX = it.x
                    val max = entries[boundariesStartIndex].y
                    filled.moveTo(firstX, max * phaseY)
                    filled.lineTo(firstX, it.y * phaseY)
                }

                // Traces the data line up to the chunk end.
                if (dataSetStartIndex + 1 <= currentEndIndex) {
                    for (x in dataSetStartIndex + 1..currentEndIndex) {
                        dataSet.getEntryForIndex(x).also { e -> filled.lineTo(e.x, e.y * phaseY) }
                    }
                }

                if (boundariesStartIndex + 1 <= boundariesEndIndex) {
                    // Stops at boundariesStartIndex + 1 because close() draws the last edge back
                    // to the starting boundary point.
                    for (x in boundariesEndIndex downTo boundariesStartIndex + 1) {
                        entries[x].also { e -> filled.lineTo(e.x, e.y * phaseY) }
                    }
                }

                filled.close()

                trans.pathValueToPixel(filled)

                val drawable = dataSet.fillDrawable
                if (drawable != null) {
                    drawFilledPath(c, filled, drawable)
                } else {
                    drawFilledPath(c, filled, dataSet.fillColor, dataSet.fillAlpha)
                }
            }
            // The loop runs one iteration past the last drawn chunk, and that iteration fails the
            // start <= end check. With range 0, the only chunk drawn is 0..0.
            iterations++
        } while (currentStartIndex <= currentEndIndex)
    }
}
