package app.birthplace;

import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ba.bilo.app.android.activities.kid.add.BirthPlaceActivity;

import app.ui.binding.PanelBinding;
import ba.bilo.app.android.model.profile.City;

/**
 * Runs with the clicked City. It swaps the search header for the result panel and records the
 * choice on the activity.
 */
public final class CityClickHandler extends sc.i_2 implements rc.l_2 {
    public final BirthPlaceActivity activity;

    public CityClickHandler(BirthPlaceActivity birthPlaceActivity) {
        super(1);
        this.activity = birthPlaceActivity;
    }

    @Override // rc.l_2
    public Object invoke(Object city) {
        City clickedCity = (City) city;
        f7.d_2.g(clickedCity, "clickedCity");
        PanelBinding binding = this.activity.binding;
        if (binding == null) {
            f7.d_2.n("binding");
            throw null;
        }
        // The animation moves downward by twice the header height, so a 60px header travels 120px.
        float height = 2 * ((RelativeLayout) binding.headerLayout).getHeight();
        TranslateAnimation slideUpAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f, height);
        slideUpAnimation.setDuration(250L);
        PanelBinding binding1 = this.activity.binding;
        if (binding1 == null) {
            f7.d_2.n("binding");
            throw null;
        }
        ((RelativeLayout) binding1.headerLayout).startAnimation(slideUpAnimation);
        PanelBinding binding2 = this.activity.binding;
        if (binding2 == null) {
            f7.d_2.n("binding");
            throw null;
        }
        ((RelativeLayout) binding2.headerLayout).setVisibility(8);
        PanelBinding binding3 = this.activity.binding;
        if (binding3 == null) {
            f7.d_2.n("binding");
            throw null;
        }
        ((RelativeLayout) binding3.scrollView).setVisibility(0);
        PanelBinding binding4 = this.activity.binding;
        if (binding4 == null) {
            f7.d_2.n("binding");
            throw null;
        }
        ((TextView) binding4.tvCity).setText(clickedCity.getName());
        // BirthPlaceClickListener later copies this city into the kid on submit. It stays set
        // until another city is clicked.
        this.activity.city = clickedCity;
        return gc.j_2.a;
    }
}
