package ba.bilo.app.android.activities.kid

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import app.data.firebase.KidRepository
import app.measures.Measures
import app.util.Preconditions.getAppComponent
import app.vaccination.Timeline
import ba.bilo.app.android.model.profile.Kid

/**
 * The kid's home screen: the vaccination timeline, the measure cards, the intro, medical and
 * lockdown cards, the kid switcher and the add menu. Started with the extra "kid"; an admin looking
 * at another user's kid adds "admin" and "admin_user_id".
 */
class KidActivity : AppCompatActivity() {
    lateinit var kid: Kid
    lateinit var kidRepository: KidRepository
    lateinit var prefsManager: SharedPreferences

    lateinit var activityResultLauncherProfile: ActivityResultLauncher<Intent>
    lateinit var activityResultLauncherVaccination: ActivityResultLauncher<Intent>
    lateinit var activityResultLauncherShowVaccinations: ActivityResultLauncher<Intent>
    lateinit var activityResultLauncherMeasures: ActivityResultLauncher<Intent>

    var isAdmin = false
    var adminUserId: String? = null

    /** Time (epoch ms) of the last timeline and measures load, -1 before the first. */
    var lastRefresh = -1L

    /** Set when a screen opened from here changed the data; onResume then reloads it. */
    var dataChanged = false

    @JvmField
    var kidSaved = false

    @JvmField
    var addMenuOpen = false

    var timeline: Timeline? = null
    var measures: Measures? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        kidRepository = getAppComponent().getKidRepository()
        kid = intent.getParcelableExtra(EXTRA_KID)!!
        isAdmin = intent.getBooleanExtra(EXTRA_ADMIN, false)
        adminUserId = intent.getStringExtra(EXTRA_ADMIN_USER_ID)
    }

    fun openMeasure(type: Measures.MeasureType, addMeasure: Boolean) {
    }

    fun shouldShowOnboarding(): Boolean = !kid.isOnboardingDone

    fun refresh() {
    }

    fun updateTimeline(timeline: Timeline) {
        this.timeline = timeline
    }

    fun updateMeasures(measures: Measures) {
        this.measures = measures
    }

    fun updateViews() {
    }

    fun showKid(kid: Kid, animated: Boolean) {
        this.kid = kid
    }

    /** The timeline and measures of one load, zipped together by TimelineMerger. */
    data class KidData(val timeline: Timeline, val measures: Measures)

    companion object {
        const val RESULT_KID_MODIFIED = RESULT_FIRST_USER
        const val RESULT_KID_DELETED = 2

        const val EXTRA_KID = "kid"
        const val EXTRA_ADMIN = "admin"
        const val EXTRA_ADMIN_USER_ID = "admin_user_id"

        @JvmStatic
        fun showError(activity: KidActivity, @StringRes message: Int) {
        }
    }
}
