/*
 * Holds the views of three layouts in eleven untyped fields, with viewType fixed by whichever
 * constructor ran. The three layouts are a navigation row with arrow buttons and previous, current
 * and next texts, a vaccination list with yes and no buttons, and a line-chart panel with three
 * text switchers. Code reading a field must switch on viewType before casting it.
 */
package app.ui.binding;

import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.emoji.widget.EmojiAppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import ba.bilo.app.android.view.LoadingButton;
import ba.bilo.app.android.view.actionbar.SimpleActionBar;

import com.github.mikephil.charting.charts.LineChart;

/**
 * Eleven Object fields reused by three layouts with viewType 0, 1 or 2. The names match viewType 0.
 * The other constructors place views in their own order, so check the constructor before casting a
 * field.
 */
public final class ReportBinding {
    public final int viewType;
    public final Object root;
    public final Object actionBar;
    public final Object leftButton;
    public final Object rightButton;
    public final Object contentLayout;
    public final Object headerLayout;
    public final Object titleText;
    public final Object subtitleText;
    public final Object switcher;
    public final Object firstSwitcher;
    public final Object secondSwitcher;

    public ReportBinding(
            LinearLayout rootView,
            SimpleActionBar actionBarLayout,
            ImageButton leftImageView,
            ImageButton rightImageView,
            LinearLayout contentContainerLayout,
            LinearLayout topLayout,
            TextView tvNameLayout,
            TextView tvTitleLayout,
            TextView prevTextViewLayout,
            TextView currentTextViewLayout,
            TextView nextTextViewLayout) {
        // Here leftButton and rightButton are ImageButtons, and the three switcher fields hold
        // plain TextViews, not TextSwitchers.
        this.viewType = 0;
        this.root = rootView;
        this.actionBar = actionBarLayout;
        this.leftButton = leftImageView;
        this.rightButton = rightImageView;
        this.contentLayout = contentContainerLayout;
        this.headerLayout = topLayout;
        this.titleText = tvNameLayout;
        this.subtitleText = tvTitleLayout;
        this.switcher = prevTextViewLayout;
        this.firstSwitcher = currentTextViewLayout;
        this.secondSwitcher = nextTextViewLayout;
    }

    /**
     * viewType 1: actionBar gets the second LoadingButton and headerLayout the first. rightButton
     * holds the RecyclerView and firstSwitcher the NestedScrollView. The parameter named
     * addVaccinationLayout goes to contentLayout, not to headerLayout.
     */
    public ReportBinding(
            LinearLayout root,
            LoadingButton noButton,
            LoadingButton yesButton,
            FrameLayout frameContainer,
            LinearLayout addVaccinationLayout,
            RecyclerView vaccinationList,
            NestedScrollView scrollView,
            TextView addMoreTitle,
            EmojiAppCompatTextView autoFilledText,
            TextView diseasesName,
            TextView emptySectionHelp) {
        this.viewType = 1;

        this.root = root;
        this.actionBar = yesButton;
        // leftButton holds the FrameLayout container in this layout.
        this.leftButton = frameContainer;
        this.contentLayout = addVaccinationLayout;
        this.headerLayout = noButton;
        this.rightButton = vaccinationList;
        // secondSwitcher receives an EmojiAppCompatTextView, while titleText, subtitleText and
        // switcher receive plain TextViews.
        this.secondSwitcher = autoFilledText;
        this.firstSwitcher = scrollView;
        this.titleText = addMoreTitle;
        this.subtitleText = diseasesName;
        this.switcher = emptySectionHelp;
    }

    public ReportBinding(
            ConstraintLayout root,
            ImageView fullscreenButton,
            ImageView legendButton,
            LineChart lineChart,
            ImageView chartEmptyImage,
            LinearLayout graphTitleLayout,
            LinearLayout scaleLayout,
            TextSwitcher pointAgeSwitcher,
            TextSwitcher pointDateSwitcher,
            TextSwitcher pointMeasureSwitcher,
            TextView scaleText) {
        // viewType 2: switcher, firstSwitcher and secondSwitcher hold real TextSwitchers here, for
        // age, date and measure.
        this.viewType = 2;

        // The outer ConstraintLayout goes to headerLayout and the graph title LinearLayout goes to
        // root, so root is not the top view for this viewType.
        this.headerLayout = root;
        this.actionBar = fullscreenButton;
        this.leftButton = legendButton;
        // rightButton holds the LineChart and subtitleText the empty-chart ImageView, so a
        // TextView cast on subtitleText throws ClassCastException for this viewType.
        this.rightButton = lineChart;
        this.subtitleText = chartEmptyImage;

        this.root = graphTitleLayout;
        this.contentLayout = scaleLayout;
        this.switcher = pointAgeSwitcher;
        this.firstSwitcher = pointDateSwitcher;
        this.secondSwitcher = pointMeasureSwitcher;
        // titleText holds the scale TextView, while contentLayout holds the scale LinearLayout.
        this.titleText = scaleText;
    }
}
