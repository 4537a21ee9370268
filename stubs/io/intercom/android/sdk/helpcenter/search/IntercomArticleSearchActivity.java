// Stand-in for the Intercom Android SDK (customer messaging service; not on Maven Central): only the
// classes and members that the app's merged listeners name. It shows no help center or messenger.
package io.intercom.android.sdk.helpcenter.search;

import android.view.KeyEvent;
import android.widget.TextView;

import io.intercom.android.sdk.databinding.IntercomActivityArticleSearchBinding;

public final class IntercomArticleSearchActivity {
    public static boolean onSearchEditorAction(IntercomActivityArticleSearchBinding binding, TextView view, int actionId, KeyEvent event) {
        return false;
    }
}
