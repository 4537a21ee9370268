/*
 * Function that is called with a tapped City from the city list; it closes the search header and
 * shows the chosen city on the main panel. It slides the header down, hides it, makes the scroll
 * view visible and writes the city name into the label view held in binding.binding. It then
 * stores the City in the activity's city field, which the submit click later copies onto the kid.
 * It returns Unit, as the Kotlin function type requires.
 */
package app.birthplace;

import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ba.bilo.app.android.activities.kid.add.BirthPlaceActivity;

import app.ui.binding.PanelBinding;
import ba.bilo.app.android.model.profile.City;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class CityClickHandler extends Lambda implements Function1 {
    public final BirthPlaceActivity activity;

    public CityClickHandler(BirthPlaceActivity birthPlaceActivity) {
        // Arity 1 for the Lambda base, matching the single City argument.
        super(1);
        this.activity = birthPlaceActivity;
    }

    @Override // kotlin.jvm.functions.Function1
    public Object invoke(Object city) {
        City clickedCity = (City) city;
        Intrinsics.checkNotNullParameter(clickedCity, "clickedCity");
        PanelBinding binding = this.activity.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // The slide distance is twice the header height, so a 120 px header slides 240 px; a
        // header that hasn't been laid out yet has height 0 and doesn't move.
        float height = 2 * ((RelativeLayout) binding.headerLayout).getHeight();
        TranslateAnimation slideDownAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f, height);
        slideDownAnimation.setDuration(250L);
        PanelBinding binding1 = this.activity.binding;
        if (binding1 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        ((RelativeLayout) binding1.headerLayout).startAnimation(slideDownAnimation);
        PanelBinding binding2 = this.activity.binding;
        if (binding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        ((RelativeLayout) binding2.headerLayout).setVisibility(View.GONE);
        PanelBinding binding3 = this.activity.binding;
        if (binding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        ((RelativeLayout) binding3.scrollView).setVisibility(View.VISIBLE);
        PanelBinding binding4 = this.activity.binding;
        if (binding4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        ((TextView) binding4.binding).setText(clickedCity.getName());
        this.activity.city = clickedCity;
        return Unit.INSTANCE;
    }
}
