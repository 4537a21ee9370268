/*
 * Waits for the mask layout's next global layout pass and unregisters itself, then renders the
 * layout's mask drawable to a bitmap and installs it as the mask.
 */
package app.kid.addmenu;

import android.view.ViewTreeObserver;

import ba.bilo.app.android.view.MaskLayout;

public final class MaskLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final MaskLayout layout;
    public final ViewTreeObserver observer;

    public MaskLayoutListener(ViewTreeObserver viewTreeObserver, MaskLayout maskLayout) {
        this.observer = viewTreeObserver;
        this.layout = maskLayout;
    }

    @Override
    public void onGlobalLayout() {
        ViewTreeObserver viewTreeObserver = this.observer;
        // a dead observer can no longer be used, so fall back to the layout's current one
        if (!viewTreeObserver.isAlive()) {
            viewTreeObserver = this.layout.getViewTreeObserver();
        }
        // Removing itself first makes this run once, not on every later layout pass.
        viewTreeObserver.removeOnGlobalLayoutListener(this);
        MaskLayout maskLayout = this.layout;
        maskLayout.setMaskBitmap(maskLayout.drawableToBitmap(maskLayout.maskDrawable));
    }
}
