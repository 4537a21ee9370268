package ba.bilo.app.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.timeline.TimelineView;
import ba.bilo.app.android.R;
import ba.bilo.app.android.view.actionbar.KidsActionBar;
import ba.bilo.app.android.view.measuresChart.MeasuresCardChart;

/** Binding of activity_kid, the kid screen (KidActivity). */
public final class ActivityKidBinding implements ViewBinding {
  public final FrameLayout rootLayout;
  public final KidsActionBar actionbarKids;
  public final TextView bmiButton;
  public final LinearLayout container;
  public final MeasuresCardChart headButton;
  public final MeasuresCardChart heightButton;
  public final LinearLayout layoutMeasures;
  public final CardLockdownBinding lockdownCard;
  public final CardMeasuresIntroBinding measuresIntroCard;
  public final TextView medicalCard;
  public final NestedScrollView scrollView;
  public final TimelineView timeline;
  public final LinearLayout vaccinationsIntroCard;
  public final MeasuresCardChart weightButton;

  private ActivityKidBinding(FrameLayout rootLayout, View[] views) {
    this.rootLayout = rootLayout;
    this.actionbarKids = (KidsActionBar) views[0];
    this.bmiButton = (TextView) views[1];
    this.container = (LinearLayout) views[2];
    this.headButton = (MeasuresCardChart) views[3];
    this.heightButton = (MeasuresCardChart) views[4];
    this.layoutMeasures = (LinearLayout) views[5];
    this.lockdownCard = CardLockdownBinding.bind(views[6]);
    this.measuresIntroCard = CardMeasuresIntroBinding.bind(views[7]);
    this.medicalCard = (TextView) views[8];
    this.scrollView = (NestedScrollView) views[9];
    this.timeline = (TimelineView) views[10];
    this.vaccinationsIntroCard = (LinearLayout) views[11];
    this.weightButton = (MeasuresCardChart) views[12];
  }

  @Override
  public FrameLayout getRoot() {
    return rootLayout;
  }

  public static ActivityKidBinding inflate(LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.activity_kid, null, false));
  }

  public static ActivityKidBinding bind(View rootView) {
    int[] ids = {R.id.actionbar_kids, R.id.bmi_button, R.id.container, R.id.head_button, R.id.height_button,
        R.id.layout_measures, R.id.lockdown_card, R.id.measures_intro_card, R.id.medical_card, R.id.scroll_view,
        R.id.timeline, R.id.vaccinations_intro_card, R.id.weight_button};
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
      if (views[i] == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(ids[i])));
      }
    }
    return new ActivityKidBinding((FrameLayout) rootView, views);
  }
}
