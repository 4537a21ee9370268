/*
 * Holds either the views of one of three layouts or, when built from a Context, calendar item
 * styles read from the current theme. No field records which constructor ran, so code reading a
 * field must already know how the instance was built before casting it.
 */
package app.ui.binding;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import ba.bilo.app.android.R;
import ba.bilo.app.android.view.LoadingButton;

import com.google.android.material.tabs.TabLayout;

/**
 * Eight Object fields whose runtime types depend on the constructor. The view constructors put
 * different widgets in each field. The Context constructor fills seven fields from style attributes
 * and puts a Paint in label.
 */
public final class CalendarStyleBinding {
    /**
     * Holds a LinearLayout from the first constructor and a ConstraintLayout from the second and
     * third. From the Context constructor it holds what CalendarItemStyles.create returns for
     * index 3.
     */
    public final Object root;
    public final Object detail;
    public final Object container;
    public final Object control;
    public final Object accessory;
    public final Object content;
    public final Object image;
    public final Object label;

    /**
     * First layout: every field holds a view under a LinearLayout root. accessory holds a
     * RelativeLayout, and label, control, content and detail hold TextViews.
     */
    public CalendarStyleBinding(LinearLayout root, LinearLayout container, TextView label, ImageView image,
            TextView control, RelativeLayout accessory, TextView content, TextView detail) {
        this.root = root;
        this.container = container;
        this.label = label;
        this.image = image;
        this.control = control;
        this.accessory = accessory;
        this.content = content;
        this.detail = detail;
    }

    /**
     * Second layout: control and accessory are ImageButtons and content may be any View, so a
     * TextView cast that fits the first layout throws ClassCastException here.
     */
    public CalendarStyleBinding(ConstraintLayout root, FrameLayout container, ImageButton control, View content,
            ImageView image, ImageView detail, ImageButton accessory, TextView label) {
        this.root = root;
        this.container = container;
        this.control = control;
        this.content = content;
        this.image = image;
        this.detail = detail;
        this.accessory = accessory;
        this.label = label;
    }

    /**
     * Third layout: container gets the first argument, a RelativeLayout, while root gets the
     * ConstraintLayout. content holds a ViewPager2 and detail a TabLayout.
     */
    public CalendarStyleBinding(RelativeLayout container, LoadingButton control, TextView label, ConstraintLayout root,
            TextView accessory, ImageView image, ViewPager2 content, TabLayout detail) {
        this.container = container;
        this.control = control;
        this.label = label;
        this.root = root;
        this.accessory = accessory;
        this.image = image;
        this.content = content;
        this.detail = detail;
    }

    /**
     * Reads the materialCalendarStyle attributes using MaterialCalendar's styleable. Each getResourceId falls back to
     * 0 when its attribute is unset. The numeric indices are positions in that array, so
     * reordering it changes what every field receives.
     */
    public CalendarStyleBinding(Context context) {
        // resolveOrThrow looks up materialCalendarStyle in the context's theme and throws if it is
        // absent. The resolved style then supplies the values read by index below.
        TypedArray attributes = context.obtainStyledAttributes(com.google.android.material.resources.MaterialAttributes.resolveOrThrow(context, R.attr.materialCalendarStyle,
                com.google.android.material.datepicker.MaterialCalendar.class.getCanonicalName()), com.google.android.material.R.styleable.MaterialCalendar);
        this.root = com.google.android.material.datepicker.CalendarItemStyles.create(context, attributes.getResourceId(3, 0));
        this.detail = com.google.android.material.datepicker.CalendarItemStyles.create(context, attributes.getResourceId(1, 0));
        this.container = com.google.android.material.datepicker.CalendarItemStyles.create(context, attributes.getResourceId(2, 0));
        this.control = com.google.android.material.datepicker.CalendarItemStyles.create(context, attributes.getResourceId(4, 0));
        // Index 6 is read as a ColorStateList rather than as a resource id. Only its default color
        // is used, for the Paint.
        ColorStateList colors = com.google.android.material.resources.MaterialResources.getColorStateList(context, attributes, 6);
        this.accessory = com.google.android.material.datepicker.CalendarItemStyles.create(context, attributes.getResourceId(8, 0));
        this.content = com.google.android.material.datepicker.CalendarItemStyles.create(context, attributes.getResourceId(7, 0));
        this.image = com.google.android.material.datepicker.CalendarItemStyles.create(context, attributes.getResourceId(9, 0));
        Paint paint = new Paint();
        this.label = paint;
        paint.setColor(colors.getDefaultColor());
        // recycle comes after every read, because a TypedArray must not be used once it has gone
        // back to the system pool.
        attributes.recycle();
    }
}
