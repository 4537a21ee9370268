/*
 * Two-argument callback for timeline item taps. It receives the item view and its TimelineElement,
 * marks the add menu as open, and asks the add menu popup to hide with animation. It passes along
 * an OpenVaccinationsAction built from the activity, view and element. It returns Unit, and throws
 * if the popup has not been created yet.
 */
package app.kid2;

import android.view.View;

import ba.bilo.app.android.activities.kid.KidActivity;

import app.kid.addmenu.AddMenuPopup;

import app.vaccination.TimelineElement;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class KidTimelineFunction extends Lambda implements Function2 {
    public final KidActivity activity;

    public KidTimelineFunction(KidActivity kidActivity) {
        super(2);
        this.activity = kidActivity;
    }

    @Override
    public Object invoke(Object itemView, Object element) {
        View view = (View) itemView;
        TimelineElement timelineElement = (TimelineElement) element;
        // Both arguments are cast before these checks, so a value of the wrong type fails with
        // ClassCastException, not here.
        Intrinsics.checkNotNullParameter(view, "itemView");
        Intrinsics.checkNotNullParameter(timelineElement, "timelineElement");
        KidActivity kidActivity = this.activity;
        // The flag is set before the popup is even checked. So it is already true when the
        // missing-popup exception is thrown.
        kidActivity.addMenuOpen = true;
        AddMenuPopup addMenuPopup = kidActivity.addMenu;
        if (addMenuPopup != null) {
            addMenuPopup.hideAnimated(true, new OpenVaccinationsAction(kidActivity, view, timelineElement));
            return Unit.INSTANCE;
        }
        Intrinsics.throwUninitializedPropertyAccessException("addMenu");
        throw null;
    }
}
