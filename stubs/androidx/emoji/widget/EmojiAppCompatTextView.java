// Stand-in for androidx.emoji.widget.EmojiAppCompatTextView (androidx.emoji 1.x, not served): a text
// view whose emoji the platform font draws.
package androidx.emoji.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Adds no EmojiCompat processing, unlike the library class.
 */
public class EmojiAppCompatTextView extends AppCompatTextView {
    public EmojiAppCompatTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
