/*
 * Binds TimelineElement rows for the timeline RecyclerView. setElements replaces the whole list,
 * and each bind fills the row's disease names and resets its status to grey with empty text.
 * showStatus later sets the real colour and description. When a status appears is left to the
 * caller of showStatus, which can read statusShown; a rebound row starts hidden again.
 */
package app.timeline

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageSwitcher
import android.widget.TextSwitcher
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.ui.DispatchingClickListener
import app.ui.binding.VariantBinding
import app.vaccination.TimelineElement
import app.vaccination.TimelineElementStatus
import ba.bilo.app.android.R
import com.google.android.flexbox.FlexboxLayout

/**
 * Rows of the kid's vaccination timeline (item_timeline): the element's diseases, its status dot
 * and text. A tap calls onElementClick with the row and its element.
 */
class TimelineAdapter(private val onElementClick: (View, TimelineElement) -> Unit) :
    RecyclerView.Adapter<TimelineAdapter.TimelineViewHolder>() {

    /**
     * Public and mutable; setElements is the only place here that changes it and notifies the
     * view.
     */
    val items = ArrayList<TimelineElement>()

    fun setElements(elements: List<TimelineElement>) {
        items.clear()
        items.addAll(elements)
        // notifyDataSetChanged rebinds every visible row, which also hides each status again until
        // it is shown anew.
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TimelineViewHolder {
        // attachToRoot is false because RecyclerView adds the row itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_timeline, parent, false)
        // In this layout the binding's data is a FlexboxLayout for disease names, listener an
        // ImageSwitcher and handler a TextSwitcher, as the casts below show.
        return TimelineViewHolder(VariantBinding.bind(view), onElementClick)
    }

    override fun onBindViewHolder(holder: TimelineViewHolder, position: Int) {
        holder.bind(items[position])
    }

    class TimelineViewHolder(
        @JvmField val binding: VariantBinding,
        @JvmField val onElementClick: (View, TimelineElement) -> Unit
    ) : RecyclerView.ViewHolder(binding.rootView as View) {
        /**
         * The element last bound, null until the first bind; showStatus does nothing while it is
         * null.
         */
        private var element: TimelineElement? = null

        /** Whether the status of the bound element shows; TimelineView.refresh reveals it once the row is on screen. */
        var statusShown = false
            private set

        fun bind(element: TimelineElement) {
            this.element = element
            // A recycled holder may have shown the previous element's status, so the flag is
            // cleared for the new one.
            statusShown = false
            val names = binding.data as FlexboxLayout
            // Removing the old names first keeps a recycled row from piling up disease views.
            names.removeAllViews()
            for (disease in element.diseases) {
                names.addView(TextView(itemView.context).apply {
                    text = disease.name
                    // 24 pixels of right padding separate the names as the flexbox wraps them.
                    setPadding(0, 0, 24, 0)
                    setTextColor(ContextCompat.getColor(context, R.color.black))
                })
            }
            (binding.listener as ImageSwitcher).setImageResource(R.drawable.status_grey)
            (binding.handler as TextSwitcher).setCurrentText("")
            // A new listener is set on every bind, so a recycled row never keeps the previous
            // element's.
            itemView.setOnClickListener(DispatchingClickListener(this, element))
        }

        /** Shows the element's status colour and text, through the switchers' fade when animated. */
        fun showStatus(animated: Boolean) {
            // Called before any bind, this returns without setting statusShown.
            val element = element ?: return
            statusShown = true
            // The when has no else branch, so it compiles only while it lists every State value.
            val colour = when (element.status.toState()) {
                TimelineElementStatus.State.UpToDate -> R.drawable.status_green
                TimelineElementStatus.State.Todo -> R.drawable.status_orange
                TimelineElementStatus.State.Late -> R.drawable.status_red
            }
            val text = element.status.description
            if (animated) {
                (binding.listener as ImageSwitcher).setImageResource(colour)
                (binding.handler as TextSwitcher).setText(text)
            } else {
                (binding.listener as ImageSwitcher).setImageDrawable(ContextCompat.getDrawable(itemView.context, colour))
                (binding.handler as TextSwitcher).setCurrentText(text)
            }
        }
    }
}
