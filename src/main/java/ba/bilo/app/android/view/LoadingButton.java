/*
 * A button that swaps its label for a triangle progress animation while work runs, built on an
 * inflated layout holding a button and a progress view. The constructor inflates the layout,
 * checks that both child views exist, and applies the label and colour look from XML attributes.
 * The label is kept in text, so showLoading can blank the button and hideLoading can put it back.
 * Clickable and enabled state are mirrored onto the inner button, and click listeners go to the
 * PressFeedback helper built on that button rather than to this frame.
 */
package ba.bilo.app.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.viewbinding.ViewBindings;

import ba.bilo.app.android.R;

import ba.bilo.app.android.databinding.ViewLoadingButtonBinding;

import app.kid.PressFeedback;

import net.bohush.geometricprogressview.GeometricProgressView;
import net.bohush.geometricprogressview.TYPE;

public final class LoadingButton extends FrameLayout {

  public final ViewLoadingButtonBinding binding;
  /**
   * Label shown when not loading; it survives showLoading blanking the button and is replaced by
   * setText(int).
   */
  public String text;
  public final PressFeedback buttonHelper;

  public LoadingButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Inflation attaches the layout as this frame's only child, which is why getChildAt(0) is its
    // root.
    FrameLayout.inflate(context, R.layout.view_loading_button, this);
    View rootView = getChildAt(0);
    // id always holds the view being looked up, so the exception below names the first one
    // missing; a layout with a button but no progress view throws for R.id.progress.
    int id = R.id.button;
    Button button = (Button) ViewBindings.findChildViewById(rootView, R.id.button);
    if (button != null) {
      id = R.id.progress;
      GeometricProgressView progress = (GeometricProgressView) ViewBindings.findChildViewById(rootView, R.id.progress);
      if (progress != null) {
        RelativeLayout rootLayout = (RelativeLayout) rootView;
        ViewLoadingButtonBinding binding = new ViewLoadingButtonBinding(rootLayout, button, progress);
        this.binding = binding;
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.LoadingButton);
        String label = attributes.getString(R.styleable.LoadingButton_android_text);
        // A missing text attribute gives an empty label, never null, so hideLoading never sets
        // null text.
        this.text = label == null ? "" : label;
        // Look 0, the default, is blue with white text and spinner, 1 is white with blue, 2 is
        // white with a border and blue; any other value keeps the layout's own styling.
        switch (attributes.getInt(R.styleable.LoadingButton_loadingButtonLook, 0)) {
          case 0:
            binding.button.setBackground(ContextCompat.getDrawable(context, R.drawable.background_button_blue));
            binding.button.setTextColor(ContextCompat.getColor(binding.button.getContext(), android.R.color.white));
            binding.progress.setColor(ContextCompat.getColor(binding.progress.getContext(), android.R.color.white));
            break;
          case 1:
            binding.button.setBackground(ContextCompat.getDrawable(context, R.drawable.background_button_white));
            binding.button.setTextColor(ContextCompat.getColor(binding.button.getContext(), R.color.blue));
            binding.progress.setColor(ContextCompat.getColor(binding.progress.getContext(), R.color.blue));
            break;
          case 2:
            binding.button.setBackground(ContextCompat.getDrawable(context, R.drawable.background_button_white_border));
            binding.button.setTextColor(ContextCompat.getColor(binding.button.getContext(), R.color.blue));
            binding.progress.setColor(ContextCompat.getColor(binding.progress.getContext(), R.color.blue));
            break;
        }
        binding.button.setText(this.text);
        // Recycled only after the last attribute read, since a recycled TypedArray must not be
        // used again.
        attributes.recycle();
        binding.progress.setType(TYPE.TRIANGLE);
        this.buttonHelper = new PressFeedback(binding.button, PressFeedback.AnimationMode.STANDARD, null, null);
        return;
      }
    }
    String missingId =  rootView.getResources().getResourceName(id);
    throw new NullPointerException( "Missing required view with ID: ".concat(missingId));
  }

  public final void hideLoading() {
    setClickable(true);
    binding.progress.setVisibility(View.GONE);
    binding.button.setText(text);
  }

  public final void showLoading() {
    // Goes through the override below, so the inner button also stops taking taps while loading.
    setClickable(false);
    binding.progress.setVisibility(View.VISIBLE);
    // Only the button's label is cleared; text keeps its value for hideLoading.
    binding.button.setText("");
  }

  @Override
  public void setClickable(boolean clickable) {
    super.setClickable(clickable);
    binding.button.setClickable(clickable);
  }

  @Override
  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    binding.button.setEnabled(enabled);
  }

  @Override
  public void setOnClickListener(View.OnClickListener listener) {
    // A null listener is dropped, leaving whatever the helper already holds.
    if (listener != null) {
      this.buttonHelper.setClickListener(listener);
    }
  }

  public final void setText(int resId) {
    // Stored as well as shown, so a later hideLoading restores the new label rather than the XML
    // one.
    this.text = getContext().getString(resId);
    binding.button.setText(this.text);
  }
}
