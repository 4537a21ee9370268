package ba.bilo.app.android.activities.introduction

import android.os.Bundle
import android.widget.TextView
import app.intro.IntroClickListener
import app.intro.IntroTouchBlocker
import app.util.Preconditions.getAppComponent
import ba.bilo.app.android.R
import ba.bilo.app.android.view.LoadingButton
import base.BaseActivity
import com.google.android.material.tabs.TabLayout

/**
 * The intro. Signed out, it offers registration and login; signed in without a kid, adding a kid
 * and disconnecting.
 */
class IntroActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_intro)
        findViewById<TabLayout>(R.id.tabs).setOnTouchListener(IntroTouchBlocker.INSTANCE)
        bindButtons()
    }

    /** The two buttons follow the sign-in state. */
    private fun bindButtons() {
        val signedIn = getAppComponent().getFirebaseAuth().currentUser != null
        val mainButton = findViewById<LoadingButton>(R.id.btn_main)
        mainButton.setText(if (signedIn) R.string.intro_add_kid else R.string.intro_register)
        mainButton.setOnClickListener(IntroClickListener(this, if (signedIn) 2 else 3))
        val secondButton = findViewById<TextView>(R.id.txt_secondary)
        secondButton.setText(if (signedIn) R.string.intro_disconnect else R.string.intro_login)
        secondButton.setOnClickListener(IntroClickListener(this, if (signedIn) 0 else 1))
    }

    /** After the disconnect was confirmed (and the user logged out): back to the signed-out offer. */
    fun onDisconnectConfirmed() {
        bindButtons()
    }

    companion object {
        const val classInit = 0
    }
}
