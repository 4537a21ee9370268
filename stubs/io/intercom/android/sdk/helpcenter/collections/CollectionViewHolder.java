// Stand-in for the Intercom Android SDK (customer messaging service; not on Maven Central): only the
// classes and members that the app's merged listeners name. It shows no help center or messenger.
package io.intercom.android.sdk.helpcenter.collections;

import android.view.View;

public final class CollectionViewHolder {
    public static void onCollectionClick(CollectionViewHolder holder, CollectionListRow.CollectionRow row, View view) {
    }
}
