/*
 * Stores the views of three layouts in untyped fields whose meaning depends on viewType, which
 * each constructor sets to a fixed value. A reader checks viewType and casts according to that
 * constructor's mapping. viewType 1, for example, puts the root RelativeLayout in headerLayout and
 * the eye ImageView in root.
 */
package app.ui.binding;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import ba.bilo.app.android.view.LoadingButton;
import ba.bilo.app.android.view.actionbar.SimpleActionBar;

/**
 * Nine Object fields shared by three layouts. viewType (0, 1 or 2) tells which constructor filled
 * them and so what each field really holds. The field names match only the viewType 0 layout.
 */
public final class PanelBinding {
    public final int viewType;
    public final Object root;
    public final Object actionBar;
    public final Object recyclerView;
    public final Object inputField;
    public final Object headerLayout;
    public final Object submitButton;
    public final Object scrollView;
    public final Object titleText;
    /**
     * binding holds a TextView for viewType 0 and 1, but a nested VariantBinding for viewType 2.
     */
    public final Object binding;


    public PanelBinding(
            ConstraintLayout root,
            SimpleActionBar actionBar,
            RecyclerView recyclerView,
            EditText inputField,
            RelativeLayout headerLayout,
            LoadingButton submitButton,
            RelativeLayout scrollView,
            TextView titleText,
            TextView binding) {

        // viewType 0 stores each argument in the field of the same name, so each field casts back
        // to its parameter type.
        this.viewType = 0;

        this.root = root;
        this.actionBar = actionBar;
        this.recyclerView = recyclerView;
        this.inputField = inputField;
        this.headerLayout = headerLayout;
        this.submitButton = submitButton;
        this.scrollView = scrollView;
        this.titleText = titleText;
        this.binding = binding;
    }


    public PanelBinding(
            ConstraintLayout root,
            SimpleActionBar actionBar,
            ImageView headerButton,
            LoadingButton submitButton,
            RelativeLayout filterButton,
            TextView titleText,
            RecyclerView recyclerView,
            NestedScrollView scrollView,
            VariantBinding nestedBinding) {

        // viewType 2: inputField holds the header ImageView, headerLayout the filter
        // RelativeLayout, and scrollView a NestedScrollView rather than the RelativeLayout that
        // viewType 0 stores there.
        this.viewType = 2;

        this.root = root;
        this.actionBar = actionBar;
        this.inputField = headerButton;
        this.submitButton = submitButton;
        this.headerLayout = filterButton;
        this.titleText = titleText;

        this.recyclerView = recyclerView;
        this.scrollView = scrollView;
        this.binding = nestedBinding;
    }

    public PanelBinding(
            RelativeLayout root,
            SimpleActionBar actionBar,
            ImageView eyeIcon,
            LoadingButton submitButton,
            RelativeLayout formLayout,
            EditText emailText,
            TextView errorText,
            TextView forgotPasswordLink,
            EditText passwordText) {

        this.viewType = 1;

        // viewType 1: inputField holds the email EditText, recyclerView the password EditText,
        // titleText the error text and binding the forgot-password link.
        this.headerLayout = root;
        this.actionBar = actionBar;
        this.root = eyeIcon;
        this.submitButton = submitButton;
        this.scrollView = formLayout;
        this.inputField = emailText;
        this.titleText = errorText;
        this.binding = forgotPasswordLink;
        this.recyclerView = passwordText;
    }
}
