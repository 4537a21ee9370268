/*
 * Getters for the FirebaseAuth entry point and the KidRepository, both reached by callers through
 * the application's single component.
 */
package app.component

import app.data.firebase.KidRepository
import com.google.firebase.auth.FirebaseAuth

/**
 * The app-wide objects, one of each per process, handed out by the application
 * (see app.di.ComponentProvider and Preconditions.getAppComponent).
 */
interface AppComponent {
    fun getFirebaseAuth(): FirebaseAuth

    fun getKidRepository(): KidRepository
}
