// Stand-in for the Intercom Android SDK (customer messaging service; not on Maven Central): only the
// classes and members that the app's merged listeners name. It shows no help center or messenger.
package io.intercom.android.sdk.helpcenter.articles;

public class ArticleViewState {
    public static final class TeamPresenceState {
    }
}
