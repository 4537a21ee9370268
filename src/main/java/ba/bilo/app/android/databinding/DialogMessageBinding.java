/*
 * Holds the views of a one-button message dialog, with no lookup of its own. The caller builds it
 * through the public constructor with views it already found.
 */
package ba.bilo.app.android.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/**
 * Binding of dialog_message: a title, a message and one button.
 */
public final class DialogMessageBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final TextView btnNeutral;
  public final TextView txtMessage;
  public final TextView txtTitle;

  /**
   * The arguments are stored as given and never checked for null, so the caller must pass the
   * dialog's real title, message and button views.
   */
  public DialogMessageBinding(LinearLayout rootView, TextView btnNeutral, TextView txtMessage, TextView txtTitle) {
    this.rootView = rootView;
    this.btnNeutral = btnNeutral;
    this.txtMessage = txtMessage;
    this.txtTitle = txtTitle;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
