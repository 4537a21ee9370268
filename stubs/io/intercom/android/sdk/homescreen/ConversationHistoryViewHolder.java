// Stand-in for the Intercom Android SDK (customer messaging service; not on Maven Central): only the
// classes and members that the app's merged listeners name. It shows no help center or messenger.
package io.intercom.android.sdk.homescreen;

import android.view.View;

import io.intercom.android.sdk.models.Conversation;

public final class ConversationHistoryViewHolder {
    public static void onConversationClick(ConversationHistoryViewHolder holder, Conversation conversation, View view) {
    }
}
