// Stand-in for the Intercom Android SDK (customer messaging service; not on Maven Central): only the
// classes and members that the app's merged listeners name. It shows no help center or messenger.
package io.intercom.android.sdk.helpcenter.sections;

import android.view.View;

import io.intercom.android.sdk.helpcenter.collections.ArticleSectionRow;

public final class ArticleViewHolder {
    public static void onArticleClick(ArticleViewHolder holder, ArticleSectionRow.ArticleRow row, View view) {
    }
}
