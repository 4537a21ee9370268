package ba.bilo.app.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ba.bilo.app.android.R;
import ba.bilo.app.android.view.actionbar.SimpleActionBar;

import net.bohush.geometricprogressview.GeometricProgressView;

/**
 * Binding of activity_profile: the parent (initials and name, or the complete-profile banner),
 * the kids list, the add button, the terms links and the version text.
 */
public final class ActivityProfileBinding implements ViewBinding {
  private final ConstraintLayout rootView;
  public final SimpleActionBar actionbarSimple;
  public final ImageButton btnAddKid;
  public final TextView emailBiloba;
  public final RecyclerView kidsList;
  public final TextView profileFullName;
  public final TextView profileLogo;
  public final GeometricProgressView progressBar;
  public final NestedScrollView scrollview;
  public final TextView txtCgu;
  public final TextView txtPdc;
  public final LayoutWarningProfileBinding warningProfile;

  private ActivityProfileBinding(ConstraintLayout rootView, View[] views) {
    this.rootView = rootView;
    this.actionbarSimple = (SimpleActionBar) views[0];
    this.btnAddKid = (ImageButton) views[1];
    this.emailBiloba = (TextView) views[2];
    this.kidsList = (RecyclerView) views[3];
    this.profileFullName = (TextView) views[4];
    this.profileLogo = (TextView) views[5];
    this.progressBar = (GeometricProgressView) views[6];
    this.scrollview = (NestedScrollView) views[7];
    this.txtCgu = (TextView) views[8];
    this.txtPdc = (TextView) views[9];
    this.warningProfile = LayoutWarningProfileBinding.bind(views[10]);
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ActivityProfileBinding inflate(LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.activity_profile, null, false));
  }

  public static ActivityProfileBinding bind(View rootView) {
    int[] ids = {R.id.actionbar_simple, R.id.btn_add_kid, R.id.email_biloba, R.id.kids_list, R.id.profile_full_name,
        R.id.profile_logo, R.id.progress_bar, R.id.scrollview, R.id.txt_cgu, R.id.txt_pdc, R.id.warning_profile};
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
      if (views[i] == null) {
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(ids[i])));
      }
    }
    return new ActivityProfileBinding((ConstraintLayout) rootView, views);
  }
}
