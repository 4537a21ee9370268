/*
 * Drives the admin search screen over seeded Auth and Database state: setup signs up an admin,
 * lists it under admins/, stores two users and two kids for one of them, and opens the screen.
 * Tests type queries, read rows after forcing layout, and follow clicks into the kid screen.
 */
package ba.bilo.app.android.activities.admin

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import apiserver.ApiServer
import app.di.ComponentProvider
import ba.bilo.app.android.BilobaApplication
import ba.bilo.app.android.R
import ba.bilo.app.android.activities.kid.KidActivity
import ba.bilo.app.android.model.profile.Kid
import ba.bilo.app.android.model.profile.User
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** An admin (listed under admins/) finds another user by part of the id and opens one of the user's kids. */
@RunWith(RobolectricTestRunner::class)
class SearchUserActivityTest {
    private lateinit var activity: SearchUserActivity

    @Before
    fun adminWithUsers() {
        FirebaseAuth.resetStandIn()
        FirebaseDatabase.resetStandIn()
        val component = (RuntimeEnvironment.getApplication() as ComponentProvider).getComponent()
        component.getFirebaseAuth().createUserWithEmailAndPassword("admin@example.fr", "secret1")
        // The !! relies on sign-up leaving the admin signed in; its uid is known only now, so
        // paths are built from it.
        val admin = component.getFirebaseAuth().currentUser!!.uid
        store("admins/$admin", true)
        store("users/$admin", User(email = "admin@example.fr"))
        store("users/parent-b7x2", User(email = "b@example.fr"))
        store("users/parent-a9k4", User(email = "a@example.fr"))
        // Only the first kid is onboarded; parent-b7x2 has no kids.
        store("user-kids/parent-a9k4/first", Kid(name = "Inès", firstName = "Inès", birthDate = 1_500_000_000, isOnboardingDone = true))
        store("user-kids/parent-a9k4/second", Kid(name = "Noé", firstName = "Noé", birthDate = 1_600_000_000))
        BilobaApplication.setCurrentUser(User(id = admin, email = "admin@example.fr"), false)
        activity = Robolectric.buildActivity(SearchUserActivity::class.java).setup().get()
        idle()
    }

    /**
     * idle() runs only tasks already due and never advances the clock, unlike idleUntil, which
     * moves it 50 ms per pass.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper (the database answers there) until done, for the API's replies. */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(5)
        }
        // done is checked once more after the loop, so a condition met on the last pass still
        // passes and a miss fails with timed out.
        assertTrue("timed out", done())
    }

    private fun store(path: String, value: Any) {
        FirebaseDatabase.getInstance().getReference(path).setValue(value)
        idle()
    }

    private fun search(query: String) {
        activity.findViewById<EditText>(R.id.edit_search).setText(query)
        idle()
    }

    private fun rows(): List<View> {
        val list = activity.findViewById<RecyclerView>(R.id.rv_results)
        // RecyclerView creates row views only in layout, so the list is measured and laid out at
        // 1080 px wide before its children are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun anAdminFindsAUserByPartOfTheIdAndOpensOneOfTheKidsReadOnly() {
        search("PARENT")
        // The uppercase query still matches both ids, and parent-a9k4 comes before parent-b7x2
        // though it was stored second.
        assertEquals(listOf("parent-a9k4", "parent-b7x2"), rows().map { it.text(R.id.identifier) })
        search("a9")
        val users = rows()
        assertEquals(listOf("parent-a9k4"), users.map { it.text(R.id.identifier) })

        // Clicking a user row switches the same list to that user's kids.
        users[0].performClick()
        idle()
        val kids = rows()
        // Noé, with the larger birthDate, is listed before Inès, so kids[1] below is Inès, whose
        // key is first.
        assertEquals(listOf("Noé", "Inès"), kids.map { it.text(R.id.txt_name) })

        kids[1].performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(KidActivity::class.java.name, intent.component?.className)
        assertEquals("first", intent.getParcelableExtra<Kid>("kid")!!.id)
        assertTrue(intent.getBooleanExtra("admin", false))
        assertEquals("parent-a9k4", intent.getStringExtra("admin_user_id"))
    }

    @Test
    fun aQueryThatMatchesNoIdListsNothing() {
        search("parent")
        assertEquals(2, activity.findViewById<RecyclerView>(R.id.rv_results).adapter!!.itemCount)
        search("zz")
        assertEquals(0, activity.findViewById<RecyclerView>(R.id.rv_results).adapter!!.itemCount)
    }

    @Test
    fun theAdminsViewOfAKidOffersNoAddMenuAndSwitchesAmongThatParentsKids() {
        // The kid screen loads its timeline from the API server, which answers on its own thread,
        // hence idleUntil rather than idle.
        ApiServer.start()
        search("a9")
        rows()[0].performClick()
        idle()
        rows()[1].performClick()
        val kidActivity = Robolectric.buildActivity(KidActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        idleUntil { kidActivity.timeline != null }
        // Inès is onboarded, which gives a parent the add menu
        assertEquals(View.GONE, kidActivity.addMenu.views.btnMenuAdd.visibility)
        val bar = kidActivity.binding.actionbarKids
        // The action bar lists the parent's kids as Inès then Noé, the reverse of the search
        // results.
        assertEquals(listOf("Inès", "Noé"), bar.kids.map { it.firstName })

        bar.binding.layoutKid.performClick()
        // The popup holds one row for two kids; clicking it switches to second, the kid not on
        // screen.
        idleUntil { (bar.popupBinding.context as RecyclerView).childCount == 1 }
        (bar.popupBinding.context as RecyclerView).getChildAt(0).performClick()
        idleUntil { kidActivity.kid.id == "second" && kidActivity.timeline != null }
        assertTrue(kidActivity.binding.timeline.adapter!!.itemCount > 0)
        // Noé is not onboarded, which gives a parent the vaccinations intro card
        assertEquals(View.GONE, kidActivity.binding.vaccinationsIntroCard.visibility)
        assertEquals(View.GONE, kidActivity.addMenu.views.btnMenuAdd.visibility)
    }
}
