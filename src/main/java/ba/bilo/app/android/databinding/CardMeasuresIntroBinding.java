/*
 * Wraps an already inflated intro card. bind finds its single text view by ID and requires the
 * root to be a FrameLayout.
 */
package ba.bilo.app.android.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ba.bilo.app.android.R;

/** Binding of card_measures_intro (included in activity_kid as measures_intro_card). */
public final class CardMeasuresIntroBinding implements ViewBinding {
  private final FrameLayout rootView;
  public final TextView cardView;

  private CardMeasuresIntroBinding(FrameLayout rootView, TextView cardView) {
    this.rootView = rootView;
    this.cardView = cardView;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * There is only one child to check. If card_view is absent, the exception names it; if the root
   * is not a FrameLayout, the cast throws ClassCastException instead.
   */
  public static CardMeasuresIntroBinding bind(View rootView) {
    int id = R.id.card_view;
    TextView cardView = ViewBindings.findChildViewById(rootView, id);
    if (cardView != null) {
      return new CardMeasuresIntroBinding((FrameLayout) rootView, cardView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
