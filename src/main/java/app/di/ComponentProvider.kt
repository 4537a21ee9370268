/*
 * Lets code that holds the application reach its AppComponent without knowing the application's
 * class.
 */
package app.di

import app.component.AppComponent

/**
 * Implemented by the application, which owns the AppComponent.
 */
interface ComponentProvider {
    fun getComponent(): AppComponent
}
