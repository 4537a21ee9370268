// Stand-in for the Intercom Android SDK (customer messaging service; not on Maven Central): only the
// classes and members that the app's merged listeners name. It shows no help center or messenger.
package io.intercom.android.sdk.helpcenter.component;

import android.view.View;

import com.google.android.material.button.MaterialButton;

import io.intercom.android.sdk.helpcenter.articles.ArticleViewState;

public final class TeammateHelpKt {
    public static void onTeammateHelpClick(ArticleViewState.TeamPresenceState state, MaterialButton button, View view) {
    }
}
