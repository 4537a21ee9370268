/*
 * A full-screen transparent popup that holds a floating add button and four add rows (vaccination,
 * height, weight and head measure). The constructor inflates the layout and binds each required
 * child into a LayoutAddMenuBinding. It then gives the background, the add button and each row
 * button its own ButtonClickListener index, starts all rows hidden and installs a TouchHandler
 * interceptor. showItems records which row groups apply and reveals the add button, hideAnimated
 * fades it out, and collapse undims the window and animates only the recorded groups out of view.
 */
package app.kid.addmenu

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.PopupWindow
import ba.bilo.app.android.R
import ba.bilo.app.android.activities.kid.KidActivity
import app.kid.PressFeedback
import app.kid.TouchHandler
import app.ui.anim.MenuHideAction
import app.util.Preconditions
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBindings
import ba.bilo.app.android.databinding.LayoutAddMenuBinding

@SuppressLint("ClickableViewAccessibility")
class AddMenuPopup(
        val kidActivity: KidActivity,
        val anchorView: View) : PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT) {
    var listener: AddMenuListener? = null
    /**
     * Cleared by collapse.
     */
    var animating: Boolean = false
    /**
     * Milliseconds for the add button's alpha fade in showItems and hideAnimated.
     */
    val shortDuration: Long = 150
    val animationDuration: Long
    val views: LayoutAddMenuBinding
    /**
     * Set by showItems and read by collapse to pick which rows to animate and hide. Both default
     * to true, so a collapse before any showItems call handles all four rows.
     */
    var showVaccination = true
    var showMeasures = true

    init {
        animationDuration = kidActivity.resources.getInteger(R.integer.floating_menu_animations_duration).toLong()
        isFocusable = false
        isOutsideTouchable = false
        setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(kidActivity, R.color.transparent)))
        animationStyle = R.style.floating_menu_animations
        // Enter and exit transitions exist only from API 23. Nulling them leaves animationStyle as
        // the popup's only window animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            enterTransition = null
            exitTransition = null
        }

        // Inflated without a parent; the popup supplies the root's window layout.
        val view = LayoutInflater.from(kidActivity).inflate(R.layout.layout_add_menu, null, false)

        // Looks up a required child view, failing with its resource name when absent
        fun requireView(id: Int): View = ViewBindings.findChildViewById<View>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val addHeadMeasureButton = requireView(R.id.btn_add_measure_head) as ImageButton
        val addHeightMeasureButton = requireView(R.id.btn_add_measure_height) as ImageButton
        val addWeightMeasureButton = requireView(R.id.btn_add_measure_weight) as ImageButton
        val addVaccinationButton = requireView(R.id.btn_add_vaccination) as ImageButton
        val addMenuButton = requireView(R.id.btn_menu_add) as ImageButton
        val headMeasureLayout = requireView(R.id.layout_add_head_measure) as LinearLayout
        val heightMeasureLayout = requireView(R.id.layout_add_height_measure) as LinearLayout
        val vaccinationLayout = requireView(R.id.layout_add_vaccincation) as LinearLayout
        val weightMeasureLayout = requireView(R.id.layout_add_weight_measure) as LinearLayout
        // The cast throws ClassCastException unless the layout's root is a LinearLayout.
        val root = view as LinearLayout

        views = LayoutAddMenuBinding(
                root,
                addHeadMeasureButton,
                addHeightMeasureButton,
                addWeightMeasureButton,
                addVaccinationButton,
                addMenuButton,
                headMeasureLayout,
                heightMeasureLayout,
                vaccinationLayout,
                weightMeasureLayout
        )

        contentView = root
        // Clicks on the background outside the buttons go through index 0.
        contentView.setOnClickListener(ButtonClickListener(this, 0))
        val mode = PressFeedback.AnimationMode.ROUNDED
        // The add button passes null as its companion view, while each row button below passes the
        // row layout that holds it.
        PressFeedback(addMenuButton, mode, null, ButtonClickListener(this, 1))
        PressFeedback(addVaccinationButton,
                mode,
                vaccinationLayout,
                ButtonClickListener(this, 2))
        PressFeedback(addHeightMeasureButton,
                mode,
                heightMeasureLayout,
                ButtonClickListener(this, 3))
        PressFeedback(addWeightMeasureButton,
                mode,
                weightMeasureLayout,
                ButtonClickListener(this, 4))
        PressFeedback(addHeadMeasureButton,
                mode,
                headMeasureLayout,
                ButtonClickListener(this, 5))

        // Rows start GONE, so only the add button can show until the rows are revealed.
        vaccinationLayout.visibility = View.GONE
        heightMeasureLayout.visibility = View.GONE
        weightMeasureLayout.visibility = View.GONE
        headMeasureLayout.visibility = View.GONE

        setTouchInterceptor(TouchHandler(this))
    }

    /**
     * With animation, the button fades to alpha 0 over shortDuration, then MenuHideAction runs
     * with endListener. Without animation, the button is set GONE at once, and endListener is
     * never passed on.
     */
    fun hideAnimated(animated: Boolean, endListener: () -> Unit) {
        if (animated) {
            views.btnMenuAdd.animate().alpha(0f).setDuration(shortDuration).withEndAction(MenuHideAction(this, endListener)).start()
        } else {
            views.btnMenuAdd.visibility = View.GONE
        }
    }

    fun collapse() {
        animating = false
        val root = contentView.rootView
        val windowManager = contentView.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val params = root.layoutParams as WindowManager.LayoutParams

        // Subtraction clears the dim bit only when it is already set, so this step expects the
        // dimmed, expanded state. updateViewLayout applies the new flags to the live window.
        params.flags = params.flags - WindowManager.LayoutParams.FLAG_DIM_BEHIND
        windowManager.updateViewLayout(root, params)
        with(Preconditions) { kidActivity.setLightStatusBar(true) }
        // Turns the add button back to 0 degrees over the same duration as the row animation.
        views.btnMenuAdd.animate().rotation(0f).setDuration(animationDuration)

        // One Animation instance is shared by every row started below. Its end callback hides
        // exactly the same groups, because both places test the same two flags.
        val hideAnimation = AnimationUtils.loadAnimation(kidActivity, R.anim.add_button_hide)
        hideAnimation.duration = animationDuration


        hideAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            // Rows become GONE only after the hide animation ends, so they stay visible while it
            // plays.
            override fun onAnimationEnd(animation: Animation) {
                if (showVaccination) views.layoutAddVaccincation.visibility = View.GONE
                if (showMeasures) {
                    views.layoutAddHeadMeasure.visibility = View.GONE
                    views.layoutAddWeightMeasure.visibility = View.GONE
                    views.layoutAddHeightMeasure.visibility = View.GONE
                }
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })

        if (showVaccination) views.layoutAddVaccincation.startAnimation(hideAnimation)
        if (showMeasures) {
            views.layoutAddHeadMeasure.startAnimation(hideAnimation)
            views.layoutAddWeightMeasure.startAnimation(hideAnimation)
            views.layoutAddHeightMeasure.startAnimation(hideAnimation)
        }
    }

    companion object {
        const val DEFAULT_STATE = 0
    }

    /**
     * Example: showItems(false, true, false) makes the button VISIBLE, and a later collapse
     * animates only the three measure rows. When both flags are false, only the flags change and
     * the button is left as it was.
     */
    fun showItems(vaccination: Boolean, measures: Boolean, animated: Boolean) {
        showVaccination = vaccination
        showMeasures = measures

        if (measures || vaccination) {
            if (animated) {
                // The fade to full alpha runs DelayedShowRunnable(this, 0) as its start action.
                views.btnMenuAdd.animate().alpha(1f)
                        .setDuration(shortDuration)
                        .withStartAction(DelayedShowRunnable(this, 0)).start()
            } else {
                views.btnMenuAdd.visibility = View.VISIBLE
            }
        }
    }

    /**
     * One callback for each kind of item the menu can add.
     */
    interface AddMenuListener {
        fun onAddHeadMeasure()

        fun onAddVaccination()

        fun onAddHeightMeasure()

        fun onAddWeightMeasure()
    }
}
