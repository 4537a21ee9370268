/*
 * Launch screen that picks the next screen after a minimum delay. onCreate fixes readyAt as the
 * current uptime plus SPLASH_DURATION_MILLIS. A signed-out start queues SplashFallbackAction
 * through runWhenReady, while a signed-in start requests the user profile with SplashInitCallback.
 * All delayed work goes through one main-looper Handler, so onDestroy drops it in a single call.
 */
package ba.bilo.app.android.activities.introduction

import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.preference.PreferenceManager
import app.data.firebase.KidRepository
import app.data.firebase.ResultCallback
import app.intro.SplashFallbackAction
import app.intro.SplashInitCallback
import app.util.Preconditions.getAppComponent
import ba.bilo.app.android.R
import ba.bilo.app.android.model.profile.User
import base.BaseActivity

/**
 * The launcher. A signed-out start goes to the intro; a signed-in one loads the user and the kids
 * (SplashInitCallback, SplashDataCallback), which pick the next screen. The splash shows at least
 * SPLASH_DURATION_MILLIS before it leaves.
 */
class SplashScreenActivity : BaseActivity() {
    @JvmField
    val kidRepository: Lazy<KidRepository> = lazy { getAppComponent().getKidRepository() }

    lateinit var prefsManager: SharedPreferences

    private val handler = Handler(Looper.getMainLooper())
    private var readyAt = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        prefsManager = PreferenceManager.getDefaultSharedPreferences(this)
        // uptimeMillis is the clock postAtTime uses. For example, created at 5000 ms uptime,
        // actions run no earlier than 6000; a load that finishes at 6400 runs at once because that
        // time has passed.
        readyAt = SystemClock.uptimeMillis() + SPLASH_DURATION_MILLIS

        if (getAppComponent().getFirebaseAuth().currentUser == null) {
            runWhenReady(SplashFallbackAction(this))
        } else {
            @Suppress("UNCHECKED_CAST")
            kidRepository.value.fetchUserProfile(SplashInitCallback(this) as ResultCallback<User>)
        }
    }

    /** Runs action once the splash has been shown long enough, unless it has been closed by then. */
    fun runWhenReady(action: Function0<*>) {
        // The activity may already be finishing without being destroyed yet, and then the action
        // is skipped.
        handler.postAtTime({ if (!isFinishing) action() }, readyAt)
    }

    override fun onDestroy() {
        // A null token removes every pending callback and message of this handler.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    companion object {
        const val SPLASH_DURATION_MILLIS = 1000L
    }
}
