/*
 * A configurable top bar built from an inflated layout with a title frame, left and right image
 * buttons, a divider line, a text title and two logo sizes. The constructor checks that all seven
 * child views exist. It then reads XML attributes to choose a colour scheme, which of text title,
 * small logo, big logo or custom layout is shown, the left button's icon and the right button's
 * visibility and icon. fadeIn and fadeOut share the shown flag, so repeated calls do not restart
 * an animation. setRecyclerView and setScrollView register a ScrollShadowListener, given this bar,
 * on the scroll events of the view passed in.
 */
package ba.bilo.app.android.view.actionbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import ba.bilo.app.android.R;

import app.actionbar.ScrollShadowListener;

import app.actionbar.ActionBarNavClickListener;

import app.ui.binding.CalendarStyleBinding;

public final class SimpleActionBar extends FrameLayout {

  /**
   * Colour scheme used when actionStyle is absent.
   */
  public static final int DEFAULT_TYPE = 0;
  public final CalendarStyleBinding binding;
  /**
   * Starts false, so fadeOut does nothing until fadeIn has run at least once.
   */
  public boolean shown;

  public SimpleActionBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    inflate(context, R.layout.actionbar_simple, this);
    View rootView = getChildAt(0);
    // id always names the view being looked up, so the exception below reports the first missing
    // one in this order.
    int id = R.id.layout_title;
    FrameLayout layoutTitle = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.layout_title);
    if (layoutTitle != null) {
      id = R.id.leftButton;
      ImageButton leftButton = (ImageButton) ViewBindings.findChildViewById(rootView, R.id.leftButton);
      if (leftButton != null) {
        id = R.id.line;
        View line = ViewBindings.findChildViewById(rootView, R.id.line);
        if (line != null) {
          id = R.id.logo;
          ImageView logo = (ImageView) ViewBindings.findChildViewById(rootView, R.id.logo);
          if (logo != null) {
            id = R.id.logo_big;
            ImageView logoBig = (ImageView) ViewBindings.findChildViewById(rootView, R.id.logo_big);
            if (logoBig != null) {
              id = R.id.rightButton;
              ImageButton rightButton = (ImageButton) ViewBindings.findChildViewById(rootView, R.id.rightButton);
              if (rightButton != null) {
                id = R.id.title;
                TextView title = (TextView) ViewBindings.findChildViewById(rootView, R.id.title);
                if (title != null) {
                  CalendarStyleBinding binding = new CalendarStyleBinding((ConstraintLayout) rootView, layoutTitle, leftButton, line, logo, logoBig, rightButton, title);
                  this.binding = binding;
                  TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.SimpleActionBar);
                  // There is no case 1, so style 1 and any unlisted value take the default branch:
                  // grey background with blue buttons, title and logos. Styles 2 and 3 differ only
                  // in background; both use black buttons and title with blue logos.
                  switch (attributes.getInt(R.styleable.SimpleActionBar_actionStyle, DEFAULT_TYPE)) {
                    case 0:
                      setBackgroundColor(ContextCompat.getColor(context, R.color.backgroundWhite));
                      leftButton.setImageTintList(ContextCompat.getColorStateList(context, R.color.button_blue_color_selector));
                      rightButton.setImageTintList(ContextCompat.getColorStateList(context, R.color.button_blue_color_selector));
                      int color = ContextCompat.getColor(context, R.color.blue);
                      title.setTextColor(color);
                      logo.setColorFilter(color);
                      logoBig.setColorFilter(color);
                      break;
                    case 2:
                      setBackgroundColor(ContextCompat.getColor(context, R.color.backgroundWhite));
                      leftButton.setImageTintList(ContextCompat.getColorStateList(context, R.color.button_black_color_selector));
                      rightButton.setImageTintList(ContextCompat.getColorStateList(context, R.color.button_black_color_selector));
                      title.setTextColor(ContextCompat.getColor(context, R.color.black));
                      int color2 = ContextCompat.getColor(context, R.color.blue);
                      logo.setColorFilter(color2);
                      logoBig.setColorFilter(color2);
                      break;
                    case 3:
                      setBackgroundColor(ContextCompat.getColor(context, R.color.backgroundGrey));
                      leftButton.setImageTintList(ContextCompat.getColorStateList(context, R.color.button_black_color_selector));
                      rightButton.setImageTintList(ContextCompat.getColorStateList(context, R.color.button_black_color_selector));
                      title.setTextColor(ContextCompat.getColor(context, R.color.black));
                      int color3 = ContextCompat.getColor(context, R.color.blue);
                      logo.setColorFilter(color3);
                      logoBig.setColorFilter(color3);
                      break;
                    case 4:
                      setBackgroundColor(ContextCompat.getColor(context, R.color.backgroundBlue));
                      leftButton.setImageTintList(ContextCompat.getColorStateList(context, R.color.button_white_color_selector));
                      rightButton.setImageTintList(ContextCompat.getColorStateList(context, R.color.button_white_color_selector));
                      int color4 = ContextCompat.getColor(context, R.color.white);
                      title.setTextColor(color4);
                      logo.setColorFilter(color4);
                      logoBig.setColorFilter(color4);
                      break;
                    default:
                      setBackgroundColor(ContextCompat.getColor(context, R.color.backgroundGrey));
                      leftButton.setImageTintList(ContextCompat.getColorStateList(context, R.color.button_blue_color_selector));
                      rightButton.setImageTintList(ContextCompat.getColorStateList(context, R.color.button_blue_color_selector));
                      int color5 = ContextCompat.getColor(context, R.color.blue);
                      title.setTextColor(color5);
                      logo.setColorFilter(color5);
                      logoBig.setColorFilter(color5);
                      break;
                  }
                  // For types 1 to 4, exactly one of text title, small logo, big logo or title
                  // frame is made visible; type 0, the default, hides all four, and any other
                  // value leaves the layout's own visibility.
                  switch (attributes.getInt(R.styleable.SimpleActionBar_actionTitleType, 0)) {
                    case 0:
                      title.setVisibility(View.GONE);
                      logo.setVisibility(View.GONE);
                      logoBig.setVisibility(View.GONE);
                      layoutTitle.setVisibility(View.GONE);
                      break;
                    case 1:
                      title.setVisibility(View.VISIBLE);
                      logo.setVisibility(View.GONE);
                      logoBig.setVisibility(View.GONE);
                      // Without actionTitle, the text view keeps its layout text until setTitle is
                      // called.
                      if (attributes.hasValue(R.styleable.SimpleActionBar_actionTitle)) {
                        title.setText(attributes.getText(R.styleable.SimpleActionBar_actionTitle));
                      }
                      layoutTitle.setVisibility(View.GONE);
                      break;
                    case 2:
                      title.setVisibility(View.GONE);
                      logo.setVisibility(View.VISIBLE);
                      logoBig.setVisibility(View.GONE);
                      layoutTitle.setVisibility(View.GONE);
                      break;
                    case 3:
                      title.setVisibility(View.GONE);
                      logo.setVisibility(View.GONE);
                      logoBig.setVisibility(View.VISIBLE);
                      layoutTitle.setVisibility(View.GONE);
                      break;
                    case 4:
                      title.setVisibility(View.GONE);
                      logo.setVisibility(View.GONE);
                      logoBig.setVisibility(View.GONE);
                      layoutTitle.setVisibility(View.VISIBLE);
                      break;
                  }
                  // Custom title content is inflated only for type 4 and only when a layout is
                  // given; otherwise the frame shows but stays empty.
                  if (attributes.getInt(R.styleable.SimpleActionBar_actionTitleType, 0) == 4) {
                    int resource = attributes.getResourceId(R.styleable.SimpleActionBar_actionTitleLayout, -1);
                    if (resource != -1) {
                      inflate(context, resource, layoutTitle);
                    }
                  }
                  // Default 1 gives the back icon; see setLeftButtonType for the other values.
                  int leftButtonType = attributes.getInt(R.styleable.SimpleActionBar_actionLeftButton, 1);
                  setLeftButtonType(leftButtonType);
                  boolean hasRightButton = attributes.getBoolean(R.styleable.SimpleActionBar_actionShowRightButton, false);
                  if (hasRightButton) {
                    rightButton.setVisibility(View.VISIBLE);
                    // Without actionRightIcon, the button keeps the image from the layout.
                    int imageId = attributes.getResourceId(R.styleable.SimpleActionBar_actionRightIcon, -1);
                    if (imageId != -1) {
                      rightButton.setImageDrawable(ContextCompat.getDrawable(context, imageId));
                    }
                  } else {
                    rightButton.setVisibility(View.GONE);
                  }
                  // With actionShadow on, the line is INVISIBLE and keeps its space; with it off,
                  // GONE removes it from the layout.
                  line.setVisibility(attributes.getBoolean(R.styleable.SimpleActionBar_actionShadow, false) ? View.INVISIBLE : View.GONE);
                  // Attached after setLeftButtonType, whatever type was chosen.
                  leftButton.setOnClickListener(new ActionBarNavClickListener(context, 1));
                  // Recycled last, because every attribute read above uses this array.
                  attributes.recycle();
                  return;
                }
              }
            }
          }
        }
      }
    }
    String missingId =  rootView.getResources().getResourceName(id);
    throw new NullPointerException( "Missing required view with ID: ".concat(missingId));
  }

  /**
   * Clears shown before animating, so a second call during the 100 ms fade returns early. content
   * is set INVISIBLE only when the animation ends, so it stays drawn during the fade and keeps its
   * layout space afterwards.
   */
  public final void fadeOut() {
    if (!this.shown) {
      return;
    }
    this.shown = false;
    Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out);
    animation.setDuration(100L);
    animation.setAnimationListener(new Animation.AnimationListener() {

      @Override
      public void onAnimationRepeat(Animation animation) {
      }

      @Override
      public void onAnimationStart(Animation animation) {
      }

      @Override
      public void onAnimationEnd(Animation animation) {
        ((View) binding.content).setVisibility(View.INVISIBLE);
      }
    });
    ((View) binding.content).startAnimation(animation);
  }

  /**
   * Runs only when the flag says hidden and content is not GONE, so content hidden with GONE stays
   * hidden and shown stays false. Visibility is set when the animation starts, so the fade is seen
   * from its first frame.
   */
  public final void fadeIn() {
    Animation animation;
    if (!this.shown && ((View) binding.content).getVisibility() != View.GONE) {
      this.shown = true;
      animation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in);
      animation.setDuration(100);
      animation.setAnimationListener(new Animation.AnimationListener() {

        @Override
        public void onAnimationEnd(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationStart(Animation animation) {
          ((View) binding.content).setVisibility(View.VISIBLE);
        }
      });
      ((View) binding.content).startAnimation(animation);
    }
  }

  public final ImageView getButton() {
    return (ImageButton) this.binding.accessory;
  }

  public final void setLeftButtonType(int type) {
    // 0 hides the view, 1 sets the back icon, 2 sets the cancel icon; any other value changes
    // nothing.
    if (type != 0) {
      if (type != 1) {
        if (type == 2) {
          ((ImageButton) this.binding.control).setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_cancel));
          return;
        }
        return;
      }
      ((ImageButton) this.binding.control).setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_back));
      return;
    }
    ((ImageButton) this.binding.control).setVisibility(View.GONE);
  }

  public final void setRecyclerView(RecyclerView recyclerView) {
    // Each call adds a further listener on the list's tree observer; nothing here removes it.
    recyclerView.getViewTreeObserver().addOnScrollChangedListener(new ScrollShadowListener(recyclerView, this));
  }

  public final void setScrollView(NestedScrollView nestedScrollView) {
    nestedScrollView.getViewTreeObserver().addOnScrollChangedListener(new ScrollShadowListener(nestedScrollView, this));
  }

  public final void setTitle(String title) {
    ((TextView) this.binding.label).setText(title);
  }
}
