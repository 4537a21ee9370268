/*
 * A horizontal RecyclerView that tracks which adapter position sits at its centre and reports
 * changes through OnItemChangedListener. It pulls the list back to minPosition or maxPosition when
 * the user scrolls past them. computeScroll runs updateSelectedPosition on each scroll frame; that
 * pass updates the centred position and sets the scrollToMin/scrollToMax flags. scrollToLimit
 * consumes those flags on finger lift and when scrolling goes idle. scrollToPosition sets the
 * position directly and always notifies the listener.
 */
package ba.bilo.app.android.view.measurePicker

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

class MeasurePickerRecyclerView(
    context: Context,
    attrs: AttributeSet?
) : RecyclerView(context, attrs) {

    interface OnItemChangedListener {
        fun onItemChanged(position: Int)
    }

    /**
     * May point past a limit while the user drags; adjustedCurrentPosition clamps it.
     */
    private var currentPosition = NO_POSITION

    var onItemChangedListener: OnItemChangedListener? = null

    init {
        layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
    }

    private val centerX: Float
        get() = (right - left) / 2f + left

    /**
     * Lowest position; after the user scrolls below it the list snaps back to it. Null for no limit.
     */
    var minPosition: Int? = null

    /**
     * Highest position; after the user scrolls above it the list snaps back to it. Null for no limit.
     */
    var maxPosition: Int? = null

    /**
     * Setting either flag to true clears the other, so at most one snap direction is pending.
     */
    private var scrollToMin = false
        set(value) {
            if (value) {
                scrollToMax = false
            }
            field = value
        }

    private var scrollToMax = false
        set(value) {
            if (value) {
                scrollToMin = false
            }
            field = value
        }

    /**
     * Without limits, scroll state changes are ignored entirely.
     */
    override fun onScrollStateChanged(state: Int) {
        if (minPosition != null || maxPosition != null) {
            // Snap back within min and max positions when they are set
            if (state == SCROLL_STATE_IDLE) {
                updateSelectedPosition()
                scrollToLimit()
            }
        }
    }

    override fun computeScroll() {
        super.computeScroll()

        updateSelectedPosition()
    }

    /**
     * Clamps to the limits, e.g. maxPosition 50 and currentPosition 57 give 50. NO_POSITION (-1)
     * is returned as is unless minPosition is set.
     */
    val adjustedCurrentPosition: Int
        get() {
            val maxPos = maxPosition
            if (maxPos != null && currentPosition > maxPos) {
                return maxPos
            }

            val minPos = minPosition
            if (minPos != null && currentPosition < minPos) {
                return minPos
            }

            return currentPosition
        }

    /**
     * The listener is notified even when the position is unchanged; MeasurePicker relies on this
     * to clear its suppressChange flag.
     */
    override fun scrollToPosition(position: Int) {
        currentPosition = position
        super.scrollToPosition(position)

        onItemChangedListener?.onItemChanged(currentPosition)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        val consumed = super.onTouchEvent(event)

        // Checks on finger lift, so a drag past a limit snaps back without waiting for idle.
        if ((minPosition != null || maxPosition != null) && event != null && event.action == MotionEvent.ACTION_UP) {
            scrollToLimit()
        }

        return consumed
    }

    // Selects the child at the center and notes whether a limit position has been scrolled past
    fun updateSelectedPosition() {
        val childCount = childCount

        if (childCount == 0) {
            return
        }

        val centerX = centerX
        // A child counts as centred when its centre is within half the first child's width of the
        // view centre. If two children qualify, the later one in child order wins.
        val maxDistanceToCenter = getChildAt(0).width / 2f
        var position = NO_POSITION

        if (childCount > 0) {
            for (i in 0 until childCount) {
                val child = getChildAt(i)

                val childPosition = getChildAdapterPosition(child)
                val left = child.left
                val childCenterX = child.width / 2f + left

                if (minPosition != null && childPosition == minPosition) {
                    // If the min item's centre is right of the view centre, lower positions are
                    // showing in the centre, so the list has gone below the limit.
                    scrollToMin = childCenterX > centerX
                }

                if (maxPosition != null && childPosition == maxPosition) {
                    // If the max item's centre is left of the view centre, the list has scrolled
                    // beyond the highest allowed position.
                    scrollToMax = childCenterX < centerX
                }

                val distanceToCenter = abs(childCenterX - centerX)

                if (distanceToCenter <= maxDistanceToCenter) {
                    position = childPosition
                }
            }
        }
        // Notifies only on a real change, so frames without movement make no callbacks.
        if (position != NO_POSITION && position != currentPosition) {
            currentPosition = position
            onItemChangedListener?.onItemChanged(position)
        }
    }

    /**
     * Returns true when a snap-back scroll started. The pending flag is cleared either way.
     */
    fun scrollToLimit(): Boolean {
        if (scrollToMin) {
            scrollToMin = false

            minPosition?.let {
                smoothScrollToPosition(it)
                return true
            }
        } else if (scrollToMax) {
            scrollToMax = false

            maxPosition?.let {
                smoothScrollToPosition(it)
                return true
            }
        }
        return false
    }
}
