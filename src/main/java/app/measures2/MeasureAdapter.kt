/*
 * Binds a kid's measures of one type to RecyclerView rows, highlighting one selected row and
 * passing clicks to a listener. The public measures list and selectedPosition are read directly on
 * every bind, so a caller that changes the list must notify the adapter itself. Each bind
 * recolours the row, formats the date, age and value, sets the BMI parentheses and attaches click
 * and long-click listeners. View holders are built by checking each required child view of the
 * item layout by hand.
 */
package app.measures2

import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ba.bilo.app.android.model.profile.Kid
import app.kid.KidAgeFormatter
import app.kid.MeasureFormatter
import app.measures.Measure
import app.measures.Measures.MeasureType
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBindings
import ba.bilo.app.android.databinding.ItemKidMeasureBinding
import ba.bilo.app.android.R
import kotlin.math.roundToInt

class MeasureAdapter constructor(private val kid: Kid, private val measureType: MeasureType, @JvmField val listener: MeasureListener) :
    RecyclerView.Adapter<MeasureAdapter.MeasureViewHolder>() {
    val measures: MutableList<Measure> = ArrayList()
    /**
     * -1 means no row is selected; a row click stores its position here and redraws every row.
     */
    var selectedPosition = -1

    override fun getItemCount(): Int {
        return measures.size
    }

    override fun onBindViewHolder(holder: MeasureViewHolder, position: Int) {
        val measure = measures[position]
        val viewHolderColor = R.color.black07

        // Date and age turn blue on the selected row. The value has its own palette: estimated
        // rows use estimated_measure when selected and lightGrey otherwise, while other rows match
        // the date colour.
        val color = if (position == selectedPosition) R.color.blue else viewHolderColor
        val measureTextColor = if (measure.estimated) {
            if(position == selectedPosition) {
                R.color.estimated_measure
            } else {
                R.color.lightGrey
            }
        } else if(position == selectedPosition) {
            R.color.blue
        } else {
            R.color.black07
        }

        val txtColor = ContextCompat.getColor(holder.itemView.context, color)
        val valueColor = ContextCompat.getColor(holder.itemView.context, measureTextColor)
        holder.binding.txtDate.setTextColor(txtColor)
        holder.binding.txtAge.setTextColor(txtColor)
        holder.binding.txtMeasure.setTextColor(valueColor)
        holder.binding.txtMeasureParenthesisEnd.setTextColor(valueColor)
        holder.binding.txtMeasureParenthesisStart.setTextColor(valueColor)

        // measuredAtMillis is divided by 1000 because both formatters are given seconds, e.g.
        // 1_600_000_000_000 ms becomes 1_600_000_000 s.
        holder.binding.txtDate.text = KidAgeFormatter.instance
            .formatDateSeconds(measure.measuredAtMillis / 1000, false)
        holder.binding.txtAge.text = KidAgeFormatter.instance
            .formatKidAge(holder.itemView.context, kid, measure.measuredAtMillis / 1000)
        holder.binding.txtMeasure.text = MeasureFormatter.formatMeasure(measure.value, measureType)
        // BMI parentheses: shown for estimated values, space kept when any other value is estimated
        var textVisibility =
            if (measureType == MeasureType.Bmi) if (measure.estimated) View.VISIBLE else if (measures.any { it.estimated }) View.INVISIBLE else View.GONE else View.GONE
        holder.binding.txtMeasureParenthesisEnd.visibility = textVisibility
        holder.binding.txtMeasureParenthesisStart.visibility = textVisibility

        val bgColor = ContextCompat.getColor(
            holder.itemView.context,
            if (position == selectedPosition) R.color.blue01 else R.color.transparent
        )
        holder.binding.root.background = ColorDrawable(bgColor)

        // The lambda keeps the position from bind time. notifyDataSetChanged rebinds every row, so
        // both the old and the new selected rows repaint.
        holder.itemView.setOnClickListener {
            selectedPosition = position
            listener.onMeasureClick(position)
            notifyDataSetChanged()
        }
        holder.itemView.setOnLongClickListener(MeasureLongClickListener(this, position))

        val layoutParams = holder.itemView.layoutParams as RecyclerView.LayoutParams
        // Only the last row gets a 65dp bottom margin, converted with the screen density, e.g. 65
        // × 2.625 = 170.625, rounded to 171 px. Other rows are reset to 0 because recycled views
        // keep their earlier margins.
        if (position == measures.size - 1) {
            layoutParams.bottomMargin =
                (65 * holder.itemView.context.resources.displayMetrics.density).roundToInt()
        } else {
            layoutParams.bottomMargin =
                (0 * holder.itemView.context.resources.displayMetrics.density).roundToInt()
        }
    }

    /**
     * Looks up each required child in turn, with missingId always naming the first lookup that
     * failed. This lets the thrown NullPointerException report the resource name of the absent ID.
     * The root RelativeLayout fills the first two binding arguments.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MeasureViewHolder {
        val layout = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_kid_measure, parent, false)
        val rootLayout = layout as RelativeLayout
        var missingId = R.id.txt_age
        val txtAge: TextView? = ViewBindings.findChildViewById(layout, R.id.txt_age)
        if (txtAge != null) {
            missingId = R.id.txt_date
            val txtDate: TextView? = ViewBindings.findChildViewById(layout, R.id.txt_date)
            if (txtDate != null) {
                missingId = R.id.txt_measure
                val txtMeasure: TextView? = ViewBindings.findChildViewById(layout, R.id.txt_measure)
                if (txtMeasure != null) {
                    missingId = R.id.txt_measure_parenthesis_end
                    val txtEnd: TextView? = ViewBindings.findChildViewById(layout, R.id.txt_measure_parenthesis_end)
                    if (txtEnd != null) {
                        missingId = R.id.txt_measure_parenthesis_start
                        val txtStart: TextView? = ViewBindings.findChildViewById(layout, R.id.txt_measure_parenthesis_start)
                        if (txtStart != null) {
                            val binding = ItemKidMeasureBinding(
                                rootLayout, rootLayout, txtAge, txtDate, txtMeasure, txtEnd, txtStart
                            )
                            return MeasureViewHolder(binding)
                        }
                    }
                }
            }
        }
        val resourceName = layout.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * Callbacks are keyed by row position; the adapter calls only onMeasureClick directly, and
     * long clicks go through MeasureLongClickListener.
     */
    interface MeasureListener {
        fun onMeasureClick(position: Int)
        fun onMeasureLongClick(position: Int)
        fun onMeasureEdit(position: Int)
        fun onMeasureDelete(position: Int)
    }

    /**
     * Declared inner, so each holder keeps a reference to its adapter.
     */
    inner class MeasureViewHolder constructor(val binding: ItemKidMeasureBinding) :
        RecyclerView.ViewHolder(binding.root)
}
