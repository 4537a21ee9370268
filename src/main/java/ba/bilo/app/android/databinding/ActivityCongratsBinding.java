/*
 * Holds the views of activity_congrats without looking any of them up. The constructor is public
 * and takes every view, so the caller finds them and passes them in this order. Nothing here
 * checks for null, so a null passed in stays in its field. getRoot returns the first argument.
 */
package ba.bilo.app.android.databinding;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.emoji.widget.EmojiAppCompatTextView;
import androidx.viewbinding.ViewBinding;

import ba.bilo.app.android.view.LoadingButton;

import net.bohush.geometricprogressview.GeometricProgressView;

/**
 * Binding of activity_congrats: the saving part (download: progress and text) and the done part
 * (congrat: title, congrats text and the next button).
 */
public final class ActivityCongratsBinding implements ViewBinding {
  private final ConstraintLayout rootView;
  public final LoadingButton btnNext;
  public final RelativeLayout congrat;
  public final ConstraintLayout download;
  public final ImageView image;
  public final TextView note;
  public final GeometricProgressView progress;
  public final TextView text;
  public final TextView txtCongrat;
  public final EmojiAppCompatTextView txtTitle;

  /**
   * note, text and txtCongrat share the TextView type, so swapping two of them still compiles and
   * binds the wrong views.
   */
  public ActivityCongratsBinding(ConstraintLayout rootView, LoadingButton btnNext, RelativeLayout congrat,
      ConstraintLayout download, ImageView image, TextView note, GeometricProgressView progress, TextView text,
      TextView txtCongrat, EmojiAppCompatTextView txtTitle) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.congrat = congrat;
    this.download = download;
    this.image = image;
    this.note = note;
    this.progress = progress;
    this.text = text;
    this.txtCongrat = txtCongrat;
    this.txtTitle = txtTitle;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
