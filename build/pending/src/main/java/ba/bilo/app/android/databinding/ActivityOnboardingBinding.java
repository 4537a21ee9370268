package ba.bilo.app.android.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import ba.bilo.app.android.view.actionbar.SimpleActionBar;

import net.bohush.geometricprogressview.GeometricProgressView;

/**
 * Binding of activity_onboarding: the action bar, the progress view and the pager of disease pages.
 */
public final class ActivityOnboardingBinding implements ViewBinding {
  private final ConstraintLayout rootView;
  public final SimpleActionBar actionbarSimple;
  public final GeometricProgressView progressBar;
  public final ViewPager2 viewPager;

  public ActivityOnboardingBinding(ConstraintLayout rootView, SimpleActionBar actionbarSimple,
      GeometricProgressView progressBar, ViewPager2 viewPager) {
    this.rootView = rootView;
    this.actionbarSimple = actionbarSimple;
    this.progressBar = progressBar;
    this.viewPager = viewPager;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
