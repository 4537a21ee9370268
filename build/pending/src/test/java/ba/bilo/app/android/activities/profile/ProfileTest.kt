package ba.bilo.app.android.activities.profile

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ListView
import android.widget.TextView
import androidx.work.Configuration
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import app.di.ComponentProvider
import ba.bilo.app.android.BilobaApplication
import ba.bilo.app.android.R
import ba.bilo.app.android.activities.WebActivity
import ba.bilo.app.android.activities.introduction.IntroActivity
import ba.bilo.app.android.activities.kid.KidActivity
import ba.bilo.app.android.activities.kid.add.NameActivity
import ba.bilo.app.android.model.profile.Kid
import ba.bilo.app.android.model.profile.User
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.concurrent.Executors

/** The parent profile screens, signed in on the Firebase stand-ins. */
@RunWith(RobolectricTestRunner::class)
class ProfileTest {
    private lateinit var uid: String
    private val now = System.currentTimeMillis() / 1000

    @Before
    fun signIn() {
        val context = RuntimeEnvironment.getApplication()
        WorkManagerImpl.setDelegate(WorkManagerImpl(context, Configuration.Builder().build(),
            WorkManagerTaskExecutor(Executors.newSingleThreadExecutor()), true))
        FirebaseAuth.resetStandIn()
        FirebaseDatabase.resetStandIn()
        val component = (context as ComponentProvider).getComponent()
        component.getKidRepository().clearKidsCache()
        component.getFirebaseAuth().createUserWithEmailAndPassword("parent@example.fr", "secret1")
        uid = component.getFirebaseAuth().currentUser!!.uid
        BilobaApplication.setCurrentUser(User(id = uid, email = "parent@example.fr"), false)
        idle()
    }

    @After
    fun resetWorkManager() = WorkManagerImpl.setDelegate(null)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun store(path: String, value: Any) {
        FirebaseDatabase.getInstance().getReference(path).setValue(value)
        idle()
    }

    private fun stored(path: String): Any? {
        var value: Any? = null
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) { value = snapshot.value }
            override fun onCancelled(error: DatabaseError) {}
        })
        idle()
        return value
    }

    /** Zoé and Léo born the same day, Adam before them; Adam is late, Zoé up to date, Léo not onboarded. */
    private fun profileWithKids(currentKidId: String = "zoe"): ProfileActivity {
        val day = 24 * 60 * 60L
        store("user-kids/$uid/zoe", Kid(name = "Zoé", firstName = "Zoé", birthDate = now - 400 * day, isOnboardingDone = true, lateDate = now + 30 * day))
        store("user-kids/$uid/leo", Kid(name = "Léo", firstName = "Léo", birthDate = now - 400 * day))
        store("user-kids/$uid/adam", Kid(name = "Adam", firstName = "Adam", birthDate = now - 900 * day, isOnboardingDone = true, lateDate = now - day))
        val intent = Intent(RuntimeEnvironment.getApplication(), ProfileActivity::class.java).putExtra("current_kid_id", currentKidId)
        val activity = Robolectric.buildActivity(ProfileActivity::class.java, intent).setup().get()
        idle()
        return activity
    }

    private fun rows(activity: ProfileActivity): List<View> {
        val list = activity.binding.kidsList
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    private inline fun <reified T : Activity> next(from: Activity): T {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(T::class.java.name, intent.component?.className)
        return Robolectric.buildActivity(T::class.java, intent).setup().get().also { idle() }
    }

    private fun confirm() {
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_positive).performClick()
        idle()
    }

    /** Opens the overflow menu from the action bar's button; its items are the popup list's menu items. */
    private fun menu(activity: ProfileActivity): ListView {
        activity.binding.actionbarSimple.button.performClick()
        idle()
        val content = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        return (content as? ListView) ?: (content as ViewGroup).getChildAt(0) as ListView
    }

    private fun ListView.items() = (0 until adapter.count).map { (adapter.getItem(it) as MenuItem).itemId }

    @Test
    fun theProfileListsTheKidsByBirthDateThenNameWithTheirBadges() {
        val rows = rows(profileWithKids())

        assertEquals(listOf("Adam", "Léo", "Zoé"), rows.map { it.text(R.id.txt_name) })
        assertEquals("En retard", rows[0].text(R.id.txt_late))
        assertEquals(View.GONE, rows[1].findViewById<View>(R.id.txt_late).visibility)
        assertEquals("À jour", rows[2].text(R.id.txt_late))
    }

    @Test
    fun renamingAKidFromItsProfileShowsTheNewNameInTheList() {
        val profile = profileWithKids()
        rows(profile)[2].performClick()
        val kidProfile = next<KidProfileActivity>(profile)
        assertEquals("zoe", kidProfile.kid.id)
        assertEquals("Zoé", kidProfile.findViewById<TextView>(R.id.txt_name).text.toString())

        kidProfile.findViewById<View>(R.id.btn_edit_name).performClick()
        val nameRequest = shadowOf(kidProfile).peekNextStartedActivityForResult().intent
        val name = next<NameActivity>(kidProfile)
        assertTrue(nameRequest.getBooleanExtra("is_edit", false))
        name.findViewById<TextView>(R.id.first_name).text = "Zoë"
        name.findViewById<View>(R.id.btn_next).performClick()
        idle()
        shadowOf(kidProfile).receiveResult(nameRequest, shadowOf(name).resultCode, shadowOf(name).resultIntent)
        kidProfile.onBackPressed()
        shadowOf(profile).receiveResult(Intent(profile, KidProfileActivity::class.java), shadowOf(kidProfile).resultCode, shadowOf(kidProfile).resultIntent)
        idle()

        assertEquals("Zoë", (stored("user-kids/$uid/zoe") as Map<*, *>)["firstName"])
        assertEquals(listOf("Adam", "Léo", "Zoë"), rows(profile).map { it.text(R.id.txt_name) })
        profile.onBackPressed()
        assertEquals(KidActivity.RESULT_KID_MODIFIED, shadowOf(profile).resultCode)
    }

    @Test
    fun deletingTheCurrentKidAfterConfirmingRemovesItAndTellsTheKidScreen() {
        val profile = profileWithKids(currentKidId = "adam")
        rows(profile)[0].performClick()
        val request = shadowOf(profile).peekNextStartedActivityForResult().intent
        val kidProfile = next<KidProfileActivity>(profile)

        kidProfile.findViewById<View>(R.id.btn_delete_kid).performClick()
        confirm()

        assertNull(stored("user-kids/$uid/adam"))
        assertTrue(kidProfile.isFinishing)
        assertEquals(KidActivity.RESULT_KID_DELETED, shadowOf(kidProfile).resultCode)
        shadowOf(profile).receiveResult(request, shadowOf(kidProfile).resultCode, null)
        idle()
        assertEquals(listOf("Léo", "Zoé"), rows(profile).map { it.text(R.id.txt_name) })
        profile.onBackPressed()
        assertEquals(KidActivity.RESULT_KID_DELETED, shadowOf(profile).resultCode)
    }

    @Test
    fun completingTheProfileSavesTheNamesAndShowsTheCompletedScreen() {
        val profile = profileWithKids()
        assertEquals(View.VISIBLE, profile.findViewById<View>(R.id.warning_profile).visibility)
        profile.findViewById<View>(R.id.warning_profile).performClick()
        val activity = next<ProfileCompletionActivity>(profile)
        activity.binding.editFirstName.setText("Anne")
        activity.binding.editLastName.setText("Martin")
        activity.binding.footer.binding.button.performClick()
        idle()

        val user = stored("users/$uid") as Map<*, *>
        assertEquals("Anne", user["firstName"])
        assertEquals("Martin", user["lastName"])
        assertEquals("parent@example.fr", user["email"])
        next<ProfileCompletedActivity>(activity)
        assertTrue(activity.isFinishing)
        Robolectric.buildActivity(ProfileActivity::class.java, profile.intent).setup().get().let {
            assertEquals("AM", it.findViewById<TextView>(R.id.profile_logo).text.toString())
            assertEquals("Anne Martin", it.findViewById<TextView>(R.id.profile_full_name).text.toString())
            assertEquals(View.GONE, it.findViewById<View>(R.id.warning_profile).visibility)
        }
    }

    @Test
    fun logoutAfterConfirmingSignsOutAndStartsTheIntroAsANewTask() {
        val profile = profileWithKids()
        val menu = menu(profile)
        menu.performItemClick(null, menu.items().indexOf(R.id.action_logout), 0)
        assertNotNull(FirebaseAuth.getInstance().currentUser)
        confirm()

        assertNull(FirebaseAuth.getInstance().currentUser)
        assertNull(BilobaApplication.parent)
        val intro = shadowOf(profile).nextStartedActivity
        assertEquals(IntroActivity::class.java.name, intro.component?.className)
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, intro.flags and (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
    }

    @Test
    fun theTermsLinksOpenTheirPages() {
        val profile = profileWithKids()
        for ((link, page) in listOf(R.id.txt_cgu to "cgu.html", R.id.txt_pdc to "pdc.html")) {
            profile.findViewById<View>(link).performClick()
            val web = next<WebActivity>(profile)
            assertEquals("file:///android_asset/$page", shadowOf(web.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
        }
    }

    @Test
    fun theAdminSearchIsInTheMenuForAdminsOnly() {
        val profile = profileWithKids()
        assertEquals(listOf(R.id.action_add, R.id.action_logout), menu(profile).items())

        store("admins/$uid", true)
        BilobaApplication.setCurrentUser(BilobaApplication.parent, false)
        idle()
        assertEquals(listOf(R.id.action_add, R.id.action_admin_search_kid, R.id.action_logout), menu(profile).items())
    }
}
