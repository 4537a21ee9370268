/*
 * Holds the profile-completion form's views. inflate builds the layout with no parent and hands
 * its root to bind. bind looks up the two name fields and the footer button in turn and returns
 * the binding only when all three are present; otherwise it throws an exception naming the first
 * one absent.
 */
package ba.bilo.app.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ba.bilo.app.android.R;
import ba.bilo.app.android.view.LoadingButton;

/**
 * Binding of activity_profile_completion: the parent's first and last name and the submit button
 * at the foot of the form.
 */
public final class ActivityProfileCompletionBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final EditText editFirstName;
  public final EditText editLastName;
  public final LoadingButton footer;

  private ActivityProfileCompletionBinding(LinearLayout rootView, EditText editFirstName, EditText editLastName,
      LoadingButton footer) {
    this.rootView = rootView;
    this.editFirstName = editFirstName;
    this.editLastName = editLastName;
    this.footer = footer;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityProfileCompletionBinding inflate(LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.activity_profile_completion, null, false));
  }

  /**
   * Each nested check moves on to the next view only when the previous one was found. id always
   * holds the last ID looked up, so the exception names the view that stopped the chain. For
   * example, if edit_last_name is absent, id still holds R.id.edit_last_name when the chain falls
   * through.
   */
  public static ActivityProfileCompletionBinding bind(View rootView) {
    int id = R.id.edit_first_name;
    EditText editFirstName = ViewBindings.findChildViewById(rootView, id);
    if (editFirstName != null) {
      id = R.id.edit_last_name;
      EditText editLastName = ViewBindings.findChildViewById(rootView, id);
      if (editLastName != null) {
        id = R.id.footer;
        LoadingButton footer = ViewBindings.findChildViewById(rootView, id);
        if (footer != null) {
          return new ActivityProfileCompletionBinding((LinearLayout) rootView, editFirstName, editLastName, footer);
        }
      }
    }
    // Reached only when one of the three lookups returned null.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
