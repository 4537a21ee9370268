/*
 * Keeps the activity's pagerIndex equal to the selected ViewPager2 page, the value
 * DiseaseFragmentsCallback uses when it sets the pager's current item.
 */
package app.onboarding;

import androidx.viewpager2.widget.ViewPager2;

import ba.bilo.app.android.activities.kid.onboarding.OnBoardingActivity;

public final class OnBoardingPageListener extends ViewPager2.OnPageChangeCallback {
    public final OnBoardingActivity activity;

    public OnBoardingPageListener(OnBoardingActivity activity) {
        this.activity = activity;
    }

    // Stores the current page index on the activity.
    @Override
    public void onPageSelected(int position) {
        this.activity.pagerIndex = position;
    }
}
