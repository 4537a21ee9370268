/*
 * Toggles the action bar's shadow on every scroll change of the watched view. It calls fadeIn
 * while the content is scrolled away from its top and fadeOut once it is back at the top. The two
 * constructors record different modes, but both branches run the same check through the shared
 * ViewGroup type. The listener is only called once it is registered on a ViewTreeObserver.
 */
package app.actionbar;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import ba.bilo.app.android.view.actionbar.SimpleActionBar;

/**
 * Shows the action-bar shadow while the scrolled content is below its top
 * edge, for either a {@code NestedScrollView} or a {@code RecyclerView}.
 */
public final class ScrollShadowListener implements ViewTreeObserver.OnScrollChangedListener {
    public final int mode;
    /**
     * Held as Object to cover both view types; it is cast to ViewGroup, their common ancestor,
     * when used.
     */
    public final Object view;
    public final SimpleActionBar actionBar;

    public ScrollShadowListener(NestedScrollView view, SimpleActionBar actionBar) {
        this.mode = 0;
        this.view = view;
        this.actionBar = actionBar;
    }

    public ScrollShadowListener(RecyclerView view, SimpleActionBar actionBar) {
        this.mode = 1;
        this.view = view;
        this.actionBar = actionBar;
    }

    @Override
    public final void onScrollChanged() {
        switch (this.mode) {
            case 0:
                {
                    Object view = this.view;
                    SimpleActionBar actionBar = this.actionBar;
                    // canScrollVertically(-1) is true once the content has moved down from its
                    // top, for example after 10 px of scrolling, and false at offset 0.
                    if (((ViewGroup) view).canScrollVertically(-1)) {
                        actionBar.fadeIn();
                    } else {
                        actionBar.fadeOut();
                    }
                    return;
                }
            default:
                {
                    Object view = this.view;
                    SimpleActionBar actionBar = this.actionBar;
                    if (((ViewGroup) view).canScrollVertically(-1)) {
                        actionBar.fadeIn();
                    } else {
                        actionBar.fadeOut();
                    }
                    return;
                }
        }
    }
}
