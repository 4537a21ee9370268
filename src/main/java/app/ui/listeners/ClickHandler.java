package app.ui.listeners;

import android.view.View;

import ba.bilo.app.android.activities.kid.CongratsActivity;

/**
 * One click listener for several screens; the constructor tells which. On the congrats screen the
 * next button goes on to the kid screen.
 */
public final class ClickHandler implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public ClickHandler(CongratsActivity activity) {
        this.target = activity;
        this.kind = 0;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            default:
                ((CongratsActivity) target).openKidActivity();
        }
    }
}
