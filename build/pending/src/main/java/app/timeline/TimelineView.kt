package app.timeline

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.vaccination.TimelineElement

/**
 * The kid's vaccination timeline, a list laid out in full inside the kid screen's scroll view.
 * The status of each element fades in the first time its row comes on screen (refresh, called on
 * every scroll of the kid screen).
 */
class TimelineView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {
    private val visible = Rect()

    init {
        layoutManager = LinearLayoutManager(context)
        isNestedScrollingEnabled = false
    }

    fun setTimeline(elements: List<TimelineElement>, onElementClick: (View, TimelineElement) -> Unit) {
        val timelineAdapter = adapter as? TimelineAdapter ?: TimelineAdapter(onElementClick).also { adapter = it }
        timelineAdapter.setElements(elements)
        post { refresh() }
    }

    /** Reveals the status of the rows now on screen. */
    fun refresh() {
        for (i in 0 until childCount) {
            val holder = getChildViewHolder(getChildAt(i)) as TimelineAdapter.TimelineViewHolder
            if (!holder.statusShown && holder.itemView.getGlobalVisibleRect(visible)) {
                holder.showStatus(true)
            }
        }
    }
}
