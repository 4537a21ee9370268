/*
 * Shows one type of a kid's measures as a chart above a list and keeps the chart and the list's
 * selection in step. onCreate reads the type from the arguments and builds the adapter and the
 * chart listener. onCreateView binds the views, and onViewCreated wires the list and calls
 * refreshMeasures(-1), which loads the data and picks a selection. The shared state is
 * measuresAdapter.selectedPosition, together with binding, which is null outside the view's
 * lifetime. The host activity must be a MeasuresActivity.
 */
package app.measures2

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ba.bilo.app.android.R
import ba.bilo.app.android.activities.kid.measures.MeasuresActivity
import ba.bilo.app.android.view.MaskLayout
import ba.bilo.app.android.view.measuresChart.MeasuresFullChart
import ba.bilo.app.android.databinding.FragmentKidMeasuresBinding
import app.ui.binding.VariantBinding
import app.kid.DialogHelper
import ba.bilo.app.android.model.profile.Kid
import app.ui.listeners.ClickHandler
import app.measures.Measure
import app.measures.Measures
import io.reactivex.disposables.Disposable
import app.util.Preconditions
import androidx.viewbinding.ViewBindings
import app.viewmodel.DiseaseViewModel

class MeasuresFragment : Fragment() {

    companion object {

        @JvmStatic
        fun getViewModel(fragment: MeasuresFragment): DiseaseViewModel {
            // Reading value forces the lazy, so the first call here creates the view model.
            return fragment.viewModel.value
        }
    }

    lateinit var measuresType: Measures.MeasureType
    /**
     * Non-null only between onCreateView and onDestroyView; chart and every method that uses
     * binding!! throw if called outside that window.
     */
    var binding: FragmentKidMeasuresBinding? = null
    lateinit var measuresAdapter: MeasureAdapter
    lateinit var recyclerViewAnimationListener: VariantBinding
    lateinit var onChartMeasureSelectedListener: MeasuresFullChart.OnMeasureSelectedListener

    /**
     * Passed to lazy below, which calls invoke at most once per fragment, on first access.
     */
    object ViewModelFactory : () -> DiseaseViewModel {
        override fun invoke(): DiseaseViewModel {
            return DiseaseViewModel.create()
        }
    }

    /**
     * Disposed in onDestroy when set.
     */
    var subscription: Disposable? = null

    val viewModel: Lazy<DiseaseViewModel> =
            lazy(ViewModelFactory)

    val chart: MeasuresFullChart
        get() = binding!!.measuresChart

    /**
     * Casts the host activity, so it throws if the fragment is hosted by any other activity or is
     * not attached.
     */
    val kid: Kid
        get() = (requireActivity() as MeasuresActivity).kid

    val measures: Measures
        get() = measuresActivity.measures

    val measuresActivity: MeasuresActivity
        get() {
            return requireActivity() as MeasuresActivity
        }

    /**
     * Recomputed on each read, so every access calls getMeasures again; refreshMeasures reads it
     * several times.
     */
    val measuresList: ArrayList<Measure>
        get() = measures.getMeasures(requireContext(), kid, measuresType)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The argument is required: a missing value casts null to a non-null type and throws.
        measuresType = arguments?.getSerializable("measures_type") as Measures.MeasureType
        measuresAdapter = MeasureAdapter(this.kid, measuresType,
                object : MeasureAdapter.MeasureListener {
            override fun onMeasureClick(position: Int) {
                // Tells the chart to select the row, and moves the list highlight only if the row
                // is not already selected.
                selectMeasure(position, true, true, false)
            }

            override fun onMeasureLongClick(position: Int) {
                // Moves the highlight first, so the row being deleted is the selected one while
                // the dialog shows.
                if (position != measuresAdapter.selectedPosition) {
                    setSelectedPosition(position)
                }
                // A long press on a row offers to delete it.
                onMeasureDelete(position)
            }

            override fun onMeasureEdit(position: Int) {
                selectMeasure(position, false, true, false)

            }

            override fun onMeasureDelete(position: Int) {
                // BMI measures and admin users cannot delete; onViewCreated applies the same rule
                // to hide the add button.
                if (measuresType == Measures.MeasureType.Bmi || measuresActivity.isAdmin) return
                val dialogs: DialogHelper.Companion = DialogHelper.Companion
                // DeleteMeasureAction gets the fragment and the row position to act on if the user
                // confirms.
                dialogs.showConfirmationFromResources(requireActivity(), true, R.string.confirm, R.string.remove_measure,
                        R.string.remove, R.string.cancel, DeleteMeasureAction(this@MeasuresFragment, position))
            }
        })
        // Selection made on the chart only updates the list highlight and scroll; it does not call
        // chart.selectMeasure.
        onChartMeasureSelectedListener = object : MeasuresFullChart.OnMeasureSelectedListener {
            override fun onMeasureSelected(position: Int) {
                setSelectedPosition(position)
            }
        }
    }

    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without a parent, hence the lint suppression.
        val view = inflater.inflate(R.layout.fragment_kid_measures, null, false)
        // id of the first required view that could not be found
        var missingId = R.id.btn_add_measure
        val btnAddMeasure = ViewBindings.findChildViewById<View>(view, R.id.btn_add_measure) as ImageButton?
        if (btnAddMeasure != null) {
            missingId = R.id.frm_mask_animated
            val frmMaskAnimated = ViewBindings.findChildViewById<View>(view, R.id.frm_mask_animated) as MaskLayout?
            if (frmMaskAnimated != null) {
                missingId = R.id.img_no_results_arrow
                val imgNoResultsArrow = ViewBindings.findChildViewById<View>(view, R.id.img_no_results_arrow) as ImageView?
                if (imgNoResultsArrow != null) {
                    missingId = R.id.measures_chart
                    val measuresChart = ViewBindings.findChildViewById<View>(view, R.id.measures_chart) as MeasuresFullChart?
                    if (measuresChart != null) {
                        missingId = R.id.rv_measures
                        val rvMeasures = ViewBindings.findChildViewById<View>(view, R.id.rv_measures) as RecyclerView?
                        if (rvMeasures != null) {
                            missingId = R.id.tv_no_results
                            val tvNoResults = ViewBindings.findChildViewById<View>(view, R.id.tv_no_results) as TextView?
                            if (tvNoResults != null) {
                                binding = FragmentKidMeasuresBinding(view as ConstraintLayout, btnAddMeasure,
                                        frmMaskAnimated, imgNoResultsArrow, measuresChart, rvMeasures, tvNoResults)
                                // The chart gets its kid and type here; its data arrives later,
                                // when onViewCreated calls refreshMeasures.
                                chart.bind(kid, measuresType, false)

                                binding!!.tvNoResults.setText(
                                        when (measuresType) {
                                            Measures.MeasureType.Bmi -> R.string.measures_empty_bmi
                                            else -> R.string.measures_empty
                                        }
                                )
                                return binding!!.root
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the six lookups returned null.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroy() {
        if (subscription != null)
            subscription!!.dispose()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the binding is dropped to stop holding destroyed
        // views.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setSelectedPosition later casts this object's rootView to Handler and its data to
        // Runnable.
        recyclerViewAnimationListener = VariantBinding(binding!!.rvMeasures)
        binding!!.rvMeasures.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL,false)
        binding!!.rvMeasures.adapter = measuresAdapter
        Preconditions.addDivider(binding!!.rvMeasures, R.drawable.divider, null, 0, 6)
        // -1 means no requested position, so the last measure gets selected if there is one.
        refreshMeasures(-1)
        if (measuresActivity.isAdmin || measuresType == Measures.MeasureType.Bmi) {
            binding!!.btnAddMeasure.visibility = View.GONE
        } else {
            binding!!.btnAddMeasure.visibility = View.VISIBLE
            binding!!.btnAddMeasure.setOnClickListener(ClickHandler(this))
        }
        chart.setSelectionListener(onChartMeasureSelectedListener)
    }

    // Refreshes the previously and newly selected rows, then scrolls to the selection after a short delay.
    fun setSelectedPosition(position: Int) {
        // The old position is captured before being overwritten, so both rows redraw and the old
        // one loses its highlight; if they are equal, the row is notified twice.
        val changedPositions = arrayOf(measuresAdapter.selectedPosition, position)
        measuresAdapter.selectedPosition = position
        for (changedPosition in changedPositions) {
            measuresAdapter.notifyItemChanged(changedPosition)
        }
        // The scroll is deferred by 10 ms through the Handler and Runnable casts below. The lambda
        // reads selectedPosition when it runs, so it scrolls to the latest selection.
        recyclerViewAnimationListener.listener = {
            binding!!.rvMeasures.smoothScrollToPosition(measuresAdapter.selectedPosition)
        }
        (recyclerViewAnimationListener.rootView as Handler).postDelayed(recyclerViewAnimationListener.data as Runnable, 10L)
    }

    /**
     * The chart is always told, but the list updates only when the position differs or
     * forceNotifyDataSetChanged is set. refreshMeasures forces it because the data behind the old
     * highlight was just replaced.
     */
    fun selectMeasure(position: Int, selectChart: Boolean, selectAdapter: Boolean, forceNotifyDataSetChanged: Boolean) {
        chart.selectMeasure(position, selectChart, selectAdapter, false)
        if (forceNotifyDataSetChanged || position != measuresAdapter.selectedPosition)
            setSelectedPosition(position)
    }

    fun refreshMeasures(position: Int) {
        val newMeasures = measuresList
        // Clears and refills the adapter's own list in place rather than handing it a new one.
        measuresAdapter.measures.clear()
        measuresAdapter.measures.addAll(newMeasures)
        measuresAdapter.notifyDataSetChanged()
        val hasResults = measuresList.isNotEmpty()
        binding!!.rvMeasures.visibility = if (hasResults) View.VISIBLE else View.GONE
        binding!!.tvNoResults.visibility = if (hasResults) View.GONE else View.VISIBLE
        // The arrow also stays hidden for BMI, which has no add button to point at.
        binding!!.imgNoResultsArrow.visibility = if (measuresType == Measures.MeasureType.Bmi || hasResults) View.GONE else View.VISIBLE
        chart.setMeasures(measuresList, true)
        // For example, refreshMeasures(-1) with 5 measures selects index 4, and with none it
        // selects nothing; refreshMeasures(2) selects index 2 and forces the list to update.
        when {
            position != -1 -> {
                selectMeasure(position, true, false, true)
            }
            measuresList.isNotEmpty() -> {
                selectMeasure(measuresList.lastIndex, true, false, false)
            }
        }
    }
}
