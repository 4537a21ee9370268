/*
 * Implements an action bar that shows the current kid's initial and name, with a full-screen popup
 * listing the other kids. setKids stores the sorted list, and setCurrentKid picks the displayed
 * kid; each then refreshes the popup adapter with every kid but the current one. togglePopup shows
 * and hides the popup, and slideUpAnimation calls togglePopup when it ends. updateLineVisibility,
 * hideLine and isLineShown together fade a bottom line in or out according to a caller-supplied
 * predicate.
 */
package ba.bilo.app.android.view.actionbar

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ba.bilo.app.android.R
import ba.bilo.app.android.databinding.ActionbarKidsBinding
import app.ui.binding.VariantBinding
import ba.bilo.app.android.model.profile.Kid
import app.actionbar.ActionBarNavClickListener
import app.actionbar.KidSwitchListener
import app.actionbar.KidsActionBarClickListener
import app.actionbar.KidsAdapter
import app.actionbar.PopupAnimationListener
import app.util.Preconditions

/**
 * Has only the (Context, AttributeSet) constructor, so it is created by layout inflation.
 */
class KidsActionBar : FrameLayout {

    val binding: ActionbarKidsBinding
    /**
     * Assigned only outside edit mode. The same holds for kidsAdapter and popup, so setCurrentKid,
     * togglePopup and refreshKids must not run in the layout editor.
     */
    lateinit var popupBinding: VariantBinding

    private val slideInRightAnimation: Animation
    private val slideDownAnimation: Animation
    /**
     * Any code that plays this animation gets togglePopup at its end, so playing it while the
     * popup shows closes the popup after the list slides up.
     */
    val slideUpAnimation: Animation
    var onKidChangedListener: ((kid: Kid) -> Unit)? = null
        private set
    private var lineVisibilityFunction: (() -> Boolean)? = null
    /**
     * Tracks the line's state to prevent repeated fades. It is set before each animation starts,
     * not when it finishes.
     */
    var isLineShown: Boolean = false
    private lateinit var kid: Kid
    /**
     * Holds every kid sorted by birth date, then first name; the popup shows a filtered copy.
     */
    val kids: ArrayList<Kid>
    private lateinit var kidsAdapter: KidsAdapter
    private lateinit var popup: PopupWindow

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        kids = ArrayList()
        FrameLayout.inflate(context, R.layout.actionbar_kids, this)
        val rootView = getChildAt(0)
        binding = ActionbarKidsBinding.bind(rootView)

        binding.layoutKid.setOnClickListener(KidsActionBarClickListener(this, 0))
        binding.btnProfile.setOnClickListener(ActionBarNavClickListener(context, 0))

        slideInRightAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_in_right)
        slideDownAnimation = AnimationUtils.loadAnimation(context, R.anim.list_slide_down)
        slideUpAnimation = AnimationUtils.loadAnimation(context, R.anim.list_slide_up)
        slideUpAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
                // Need nothing here
            }

            override fun onAnimationEnd(animation: Animation?) {
                togglePopup()
            }

            override fun onAnimationRepeat(animation: Animation?) {
                // Need nothing here
            }

        })

        if (!isInEditMode) {
            // The arrow stays hidden until setKids receives more than one kid.
            binding.arrowDown.visibility = View.INVISIBLE

            kidsAdapter = KidsAdapter(KidSwitchListener(this))
            val popupView = LayoutInflater.from(getContext()).inflate(R.layout.actionbar_kids_popup, null, false)
            // VariantBinding slots map to the popup views as follows: rootView is the popup root,
            // data is the current-kid header, context is the kids RecyclerView, listener is the
            // initial text and handler is the name text.
            popupBinding = VariantBinding(popupView as ConstraintLayout, popupView.findViewById<ConstraintLayout>(R.id.layout_popup_kid),
                popupView.findViewById<RecyclerView>(R.id.rv_kids_list), popupView.findViewById<TextView>(R.id.txt_popup_kid_logo),
                popupView.findViewById<TextView>(R.id.txt_popup_kid_name))
            (popupBinding.context as RecyclerView).run {
                layoutManager = LinearLayoutManager(context)
                this.adapter = kidsAdapter
                Preconditions.addDivider(this, R.drawable.divider, null, 0, 6)
            }
            (popupBinding.rootView as View).setOnClickListener(KidsActionBarClickListener(this, 1))

            (popupBinding.data as View).bringToFront()

            // The cast requires an Activity context. The display size is used to make the popup
            // cover the whole screen.
            val displayMetrics = (context as Activity).resources.displayMetrics
            val height = displayMetrics.heightPixels
            val width = displayMetrics.widthPixels

            // The final true makes the popup focusable, so it takes input while it is shown.
            popup = PopupWindow(popupBinding.rootView as View, width, height, true)
            popup.animationStyle = R.style.actionbar_kids_popup_animation
            // INVISIBLE, not GONE, so that updateLineVisibility can fade the line in.
            binding.line.visibility = View.INVISIBLE
        } else {
            // In the editor the line is GONE, and updateLineVisibility never fades in a GONE line.
            binding.line.visibility = View.GONE
        }
    }

    fun hideLine() {
        if (!isLineShown) {
            return
        }
        isLineShown = false
        val animation = AnimationUtils.loadAnimation(context, R.anim.fade_out)
        animation.duration = 100
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
                // Need nothing here
            }

            override fun onAnimationEnd(animation: Animation?) {
                binding.line.visibility = View.INVISIBLE
            }

            override fun onAnimationRepeat(animation: Animation?) {
                // Need nothing here
            }

        })
        binding.line.startAnimation(animation)
    }

    /**
     * The silent path only sets the texts with setCurrentText. The normal path uses setText, plays
     * the arrow slide-in and rebuilds the popup list without the new kid.
     */
    fun setCurrentKid(newKid: Kid, isSilently: Boolean) {
        kid = newKid
        if (isSilently) {
            // firstName[0] throws on an empty first name.
            binding.txtKidLogo.setCurrentText(newKid.firstName[0].toString())
            binding.txtKidName.setCurrentText(kid.firstName)
        } else {
            binding.txtKidLogo.setText(newKid.firstName[0].toString())
            binding.txtKidName.setText(kid.firstName)
            binding.arrowDown.startAnimation(slideInRightAnimation)
            refreshKids()
        }
        (popupBinding.listener as TextView).text = kid.firstName[0].toString()
        (popupBinding.handler as TextView).text = kid.firstName
    }

    fun togglePopup() {
        if (popup.isShowing) {
            popup.dismiss()
        }
        else {
            // The popup is anchored at the top-left of the window. The list slides down and is
            // scrolled back to its first kid on each opening.
            popup.showAtLocation(this, Gravity.START or Gravity.TOP, 0, 0)
            (popupBinding.context as RecyclerView).startAnimation(slideDownAnimation)
            (popupBinding.context as RecyclerView).scrollToPosition(0)
        }
    }

    /**
     * Before the first setCurrentKid every kid is listed; setCurrentKid then refreshes the list.
     */
    fun refreshKids() {
        // the popup lists every kid except the current one, matched by id
        val otherKids = kids.filter { !this::kid.isInitialized || it.id != kid.id }
        // The adapter's list is replaced in place, and notifyDataSetChanged redraws every row.
        kidsAdapter.kids.clear()
        kidsAdapter.kids.addAll(otherKids)
        kidsAdapter.notifyDataSetChanged()
    }

    fun updateLineVisibility() {
        // The local copy lets the nullable property be checked and called without a second read.
        val lineVisibilityFunction = lineVisibilityFunction
        if (lineVisibilityFunction == null) {
            hideLine()
            return
        }

        val visibility = lineVisibilityFunction()
        if (visibility) {
            // The fade-in runs only on a change from hidden, and never in edit mode, where the
            // line is GONE.
            if (!isLineShown && binding.line.visibility != View.GONE) {
                isLineShown = true

                val animation = AnimationUtils.loadAnimation(context, R.anim.fade_in)
                animation.duration = 100
                animation.setAnimationListener(PopupAnimationListener(this))
                binding.line.startAnimation(animation)
            }
        } else {
            hideLine()
        }
    }

    fun setKids(kids: List<Kid>) {
        this.kids.clear()
        // Example: two kids with the same birth date are ordered Ana before Emir by firstName.
        this.kids.addAll(kids.sortedWith(compareBy(Kid::birthDate, Kid::firstName)))
        refreshKids()
        // With one kid or none there is nothing to switch to, so the arrow stays invisible.
        binding.arrowDown.visibility = if (kids.size > 1) View.VISIBLE else View.INVISIBLE
    }

    fun setLineVisibilityFunction(function: () -> Boolean) {
        lineVisibilityFunction = function
    }

    /**
     * The listener is only stored here; this class itself never calls it.
     */
    fun setOnKidChangedListener(listener: (kid: Kid) -> Unit) {
        onKidChangedListener = listener
    }

}
