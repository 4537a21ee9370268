package ba.bilo.app.android.activities.profile

import android.os.Looper
import app.di.ComponentProvider
import ba.bilo.app.android.BilobaApplication
import ba.bilo.app.android.model.profile.User
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The parent profile screens, signed in on the Firebase stand-ins. */
@RunWith(RobolectricTestRunner::class)
class ProfileTest {
    private lateinit var uid: String

    @Before
    fun signIn() {
        FirebaseAuth.resetStandIn()
        FirebaseDatabase.resetStandIn()
        val component = (RuntimeEnvironment.getApplication() as ComponentProvider).getComponent()
        component.getKidRepository().clearKidsCache()
        component.getFirebaseAuth().createUserWithEmailAndPassword("parent@example.fr", "secret1")
        uid = component.getFirebaseAuth().currentUser!!.uid
        BilobaApplication.setCurrentUser(User(id = uid, email = "parent@example.fr"), false)
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun stored(path: String): Any? {
        var value: Any? = null
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) { value = snapshot.value }
            override fun onCancelled(error: DatabaseError) {}
        })
        idle()
        return value
    }

    @Test
    fun completingTheProfileSavesTheNamesAndShowsTheCompletedScreen() {
        val activity = Robolectric.buildActivity(ProfileCompletionActivity::class.java).setup().get()
        activity.binding.editFirstName.setText("Anne")
        activity.binding.editLastName.setText("Martin")
        activity.binding.footer.binding.button.performClick()
        idle()

        val user = stored("users/$uid") as Map<*, *>
        assertEquals("Anne", user["firstName"])
        assertEquals("Martin", user["lastName"])
        assertEquals("parent@example.fr", user["email"])
        assertEquals("Anne Martin", BilobaApplication.parent?.fullName)
        assertEquals(ProfileCompletedActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertTrue(activity.isFinishing)
    }
}
