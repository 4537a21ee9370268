package app.util;

import android.view.View;

import androidx.viewbinding.ViewBindings;

/**
 * View lookups of the view bindings: each returns the child view with the given id, or null when
 * the layout has none, and the binding that asked reports the missing id.
 */
public final class ViewBinder {
    private ViewBinder() {
    }

    public static <T extends View> T findChildViewById(View rootView, int id) {
        return ViewBindings.findChildViewById(rootView, id);
    }

    public static <T extends View> T findRequiredView(View rootView, int id) {
        return ViewBindings.findChildViewById(rootView, id);
    }

    public static <T extends View> T requireView(View rootView, int id) {
        return ViewBindings.findChildViewById(rootView, id);
    }
}
