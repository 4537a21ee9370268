/*
 * Runs the onboarding carousel: three fixed pages in a ViewPager2 with TabLayout dots, and two
 * buttons whose labels and actions depend on whether a Firebase user is signed in. A daemon Timer
 * runs one task per cycle, and the task hands DelayedAction to the UI thread. Once the dots are
 * hidden, onTabsHidden moves to the next page and schedules the next task, so each page change
 * chains the next one. currentPage is only read in this class, in onTabsHidden. onDestroy cancels
 * the timer so no task outlives the screen.
 */
package ba.bilo.app.android.activities.introduction

import android.os.Bundle
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import app.intro.DelayedAction
import app.intro.IntroAnimationEndListener
import app.intro.IntroClickListener
import app.intro.IntroPageChangeListener
import app.intro.IntroTabHelper
import app.intro.IntroTouchBlocker
import app.intro.OnboardingPagerAdapter
import app.ui.binding.CalendarStyleBinding
import app.util.Preconditions.getAppComponent
import ba.bilo.app.android.R
import ba.bilo.app.android.view.LoadingButton
import base.BaseActivity
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import kotlin.jvm.internal.Ref
import java.util.Timer
import java.util.TimerTask

/**
 * The intro: pages that advance by themselves every AUTO_TRANSITION_MILLIS, their dots fading out
 * while they do and back in when the user drags. Signed out, it offers registration and login;
 * signed in without a kid, adding a kid and disconnecting.
 */
class IntroActivity : BaseActivity() {
    /**
     * CalendarStyleBinding is reused generically: content is the pager, detail the tabs, control
     * the main LoadingButton and label the secondary text, each cast where used.
     */
    lateinit var binding: CalendarStyleBinding
    /**
     * fillAfter keeps the last animation frame, so after the fade-out the dots stay hidden until
     * the fade-in runs.
     */
    lateinit var animationFadeIn: Animation
    lateinit var animationFadeOut: Animation

    @JvmField
    var tabsVisible = true
    @JvmField
    var autoTransition: TimerTask? = null
    /**
     * Timer(true) runs on a daemon thread, so its tasks run off the UI thread; that is why the
     * task posts through runOnUiThread.
     */
    @JvmField
    val timer = Timer(true)
    @JvmField
    var currentPage = 0

    /**
     * The three fragments are built once per activity instance. pages.size sets where onTabsHidden
     * wraps around.
     */
    private val pages = listOf(
        IntroPageFragment.newInstance(R.string.intro_title_book, R.string.intro_text_book),
        IntroPageFragment.newInstance(R.string.intro_title_reminders, R.string.intro_text_reminders),
        IntroPageFragment.newInstance(R.string.intro_title_growth, R.string.intro_text_growth)
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_intro)
        binding = CalendarStyleBinding(
            findViewById<RelativeLayout>(R.id.layout_buttons), findViewById<LoadingButton>(R.id.btn_main), findViewById<TextView>(R.id.txt_secondary),
            findViewById<ConstraintLayout>(R.id.root), findViewById<TextView>(R.id.txt_title), findViewById<ImageView>(R.id.img_logo),
            findViewById<ViewPager2>(R.id.pager), findViewById<TabLayout>(R.id.tabs)
        )
        animationFadeIn = AnimationUtils.loadAnimation(this, R.anim.fade_in).apply { fillAfter = true }
        animationFadeOut = AnimationUtils.loadAnimation(this, R.anim.fade_out).apply { fillAfter = true }
        // Only the fade-out has an end listener; the fade-in finishing triggers nothing.
        animationFadeOut.setAnimationListener(IntroAnimationEndListener(this))

        val pager = binding.content as ViewPager2
        val tabs = binding.detail as TabLayout
        pager.adapter = OnboardingPagerAdapter(this, pages, 0)
        // A fresh BooleanRef gives the page callback its own mutable flag, shared with nothing
        // else in this class.
        pager.registerOnPageChangeCallback(IntroPageChangeListener(Ref.BooleanRef(), this))
        TabLayoutMediator(tabs, pager, IntroTabHelper.first).attach()
        tabs.setOnTouchListener(IntroTouchBlocker.INSTANCE)
        bindButtons()
        scheduleAutoTransition()
    }

    /** The two buttons follow the sign-in state. */
    private fun bindButtons() {
        // The sign-in state is read only when this runs, so the buttons change only when
        // bindButtons is called again, as onDisconnectConfirmed does.
        val signedIn = getAppComponent().getFirebaseAuth().currentUser != null
        val mainButton = binding.control as LoadingButton
        mainButton.setText(if (signedIn) R.string.intro_add_kid else R.string.intro_register)
        mainButton.setOnClickListener(IntroClickListener(this, if (signedIn) 2 else 3))
        val secondButton = binding.label as TextView
        secondButton.setText(if (signedIn) R.string.intro_disconnect else R.string.intro_login)
        secondButton.setOnClickListener(IntroClickListener(this, if (signedIn) 0 else 1))
    }

    /** After the disconnect was confirmed (and the user logged out): back to the signed-out offer. */
    fun onDisconnectConfirmed() {
        bindButtons()
    }

    /** Plans the next automatic page change; it first hides the dots (DelayedAction). */
    fun scheduleAutoTransition() {
        // Cancelling the pending task first keeps at most one transition queued. A repeated call
        // therefore restarts the 4000 ms countdown rather than adding a second one.
        autoTransition?.cancel()
        val task = object : TimerTask() {
            override fun run() {
                runOnUiThread(DelayedAction(this@IntroActivity))
            }
        }
        autoTransition = task
        // schedule with a delay runs the task once, not periodically; the chain goes on only
        // through onTabsHidden.
        timer.schedule(task, AUTO_TRANSITION_MILLIS)
    }

    /** The dots are hidden: go on to the next page (after the last, the first) and plan the next. */
    fun onTabsHidden() {
        // The fade-out can end after finish() has been called; returning here skips the page
        // change and ends the chain. Otherwise the page wraps around: with 3 pages and currentPage
        // 2, (2 + 1) % 3 = 0 goes back to the first page.
        if (isFinishing) return
        (binding.content as ViewPager2).setCurrentItem((currentPage + 1) % pages.size, true)
        scheduleAutoTransition()
    }

    override fun onDestroy() {
        // Timer.cancel discards the scheduled tasks and ends the thread. A cancelled Timer throws
        // if asked to schedule again, so scheduleAutoTransition must not run after this.
        timer.cancel()
        super.onDestroy()
    }

    companion object {
        const val AUTO_TRANSITION_MILLIS = 4000L
    }
}
