// Stand-in for the Intercom Android SDK (customer messaging service; not on Maven Central): only the
// classes and members that the app's merged listeners name. It shows no help center or messenger.
package io.intercom.android.sdk.helpcenter.search;

import android.view.View;

public final class SearchResultAdapter {
    public static final class SearchResultViewHolder {
        public static void onArticleResultClick(SearchResultAdapter adapter, ArticleSearchResultRow.ArticleResultRow row, View view) {
        }
    }
}
