package ba.bilo.app.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import ba.bilo.app.android.R;
import ba.bilo.app.android.view.actionbar.SimpleActionBar;

/**
 * Binding of activity_kid_measures: the action bar with the tabs, the pager, and the root that
 * holds the add-measure popup.
 */
public final class ActivityKidMeasuresBinding implements ViewBinding {
  private final RelativeLayout rootView;
  public final SimpleActionBar actionbarSimple;
  public final RelativeLayout rootLayout;
  public final ViewPager2 viewpager;

  private ActivityKidMeasuresBinding(RelativeLayout rootView, SimpleActionBar actionbarSimple, RelativeLayout rootLayout, ViewPager2 viewpager) {
    this.rootView = rootView;
    this.actionbarSimple = actionbarSimple;
    this.rootLayout = rootLayout;
    this.viewpager = viewpager;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static ActivityKidMeasuresBinding inflate(LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.activity_kid_measures, null, false));
  }

  public static ActivityKidMeasuresBinding bind(View rootView) {
    int id = R.id.actionbar_simple;
    SimpleActionBar actionbarSimple = ViewBindings.findChildViewById(rootView, id);
    if (actionbarSimple != null) {
      id = R.id.viewpager;
      ViewPager2 viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager != null) {
        return new ActivityKidMeasuresBinding((RelativeLayout) rootView, actionbarSimple, (RelativeLayout) rootView, viewpager);
      }
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
