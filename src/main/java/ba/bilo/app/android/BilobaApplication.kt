package ba.bilo.app.android

import android.app.Application
import android.content.Context
import app.component.AppComponent
import app.data.firebase.KidRepository
import app.data.firebase.RepositoryProvider
import app.data.firebase.ResultCallback
import app.di.ComponentProvider
import androidx.work.Configuration
import ba.bilo.app.android.model.profile.User
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import timber.log.Timber

class BilobaApplication : Application(), ComponentProvider, Configuration.Provider {
    private val appComponent: AppComponent by lazy { Component() }

    override fun onCreate() {
        super.onCreate()
        instance = this
        if (Timber.treeCount() == 0) Timber.plant(Timber.DebugTree())
    }

    override fun getComponent(): AppComponent = appComponent

    /** WorkManager (vaccine reminders) starts on first use with the default configuration. */
    override fun getWorkManagerConfiguration(): Configuration = Configuration.Builder().build()

    companion object {
        private lateinit var instance: BilobaApplication

        /** Analytics events are sent only while this is set. */
        @JvmField
        var analyticsEnabled = true

        /** The signed-in parent, as last read from or saved to users/<uid>; null when signed out. */
        var parent: User? = null
            private set

        /**
         * Caches the signed-in parent. saved tells that the app has just written this user (true
         * after the profile form) rather than read it; the cached copy is the same either way.
         */
        @JvmStatic
        fun setCurrentUser(user: User?, saved: Boolean) {
            parent = user
            // The admins list (admins/<uid>) is read again with each new parent; isAdmin answers from it.
            instance.getComponent().getKidRepository().getAdmins(object : ResultCallback<List<String>> {
                override fun onSuccess(result: List<String>) {
                    admins = result
                }

                override fun onError() {
                    admins = emptyList()
                }
            })
        }

        /** Uids listed under admins/, as last read. */
        private var admins: List<String> = emptyList()

        /** The admin search is offered to admins only: the signed-in user's uid is in the admins list. */
        @JvmStatic
        fun isAdmin(): Boolean = instance.getComponent().getFirebaseAuth().currentUser?.uid in admins

        /** Forgets the cached kids, so the next screens read them again. */
        @JvmStatic
        fun clearState() {
            instance.getComponent().getKidRepository().clearKidsCache()
        }

        /** Signs out of Firebase Auth and forgets the cached parent and kids. */
        @JvmStatic
        fun logout(context: Context) {
            (context.applicationContext as ComponentProvider).getComponent().getFirebaseAuth().signOut()
            clearState()
            parent = null
            admins = emptyList()
        }
    }

    /** One FirebaseAuth and one KidRepository (built by RepositoryProvider) for the whole app. */
    private class Component : AppComponent {
        private val firebaseAuth = FirebaseAuth.getInstance()
        private val kidRepository = RepositoryProvider({ firebaseAuth }, { FirebaseDatabase.getInstance() }).get() as KidRepository

        override fun getFirebaseAuth() = firebaseAuth

        override fun getKidRepository() = kidRepository
    }
}
