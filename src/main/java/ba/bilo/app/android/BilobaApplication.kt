package ba.bilo.app.android

import android.app.Application
import app.component.AppComponent
import app.data.firebase.KidRepository
import app.data.firebase.RepositoryProvider
import app.di.ComponentProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import timber.log.Timber

class BilobaApplication : Application(), ComponentProvider {
    private val appComponent: AppComponent by lazy { Component() }

    override fun onCreate() {
        super.onCreate()
        if (Timber.treeCount() == 0) Timber.plant(Timber.DebugTree())
    }

    override fun getComponent(): AppComponent = appComponent

    /** One FirebaseAuth and one KidRepository (built by RepositoryProvider) for the whole app. */
    private class Component : AppComponent {
        private val firebaseAuth = FirebaseAuth.getInstance()
        private val kidRepository = RepositoryProvider({ firebaseAuth }, { FirebaseDatabase.getInstance() }).get() as KidRepository

        override fun getFirebaseAuth() = firebaseAuth

        override fun getKidRepository() = kidRepository
    }
}
