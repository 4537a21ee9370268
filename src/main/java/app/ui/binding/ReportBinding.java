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
     * headerLayout goes to contentLayout, not to the field of that name.
     */
    public ReportBinding(
            LinearLayout root,
            LoadingButton loadingBtnLayout,
            LoadingButton ivBackLayout,
            FrameLayout journeyLayout,
            LinearLayout headerLayout,
            RecyclerView recyclerViewLayout,
            NestedScrollView nsvWeightLayout,
            TextView weekTextLayout,
            EmojiAppCompatTextView tvWeightValueLayout,
            TextView weightHeaderLayout,
            TextView tvChatValueLayout) {
        this.viewType = 1;

        this.root = root;
        this.actionBar = ivBackLayout;
        this.leftButton = journeyLayout;
        this.contentLayout = headerLayout;
        this.headerLayout = loadingBtnLayout;
        this.rightButton = recyclerViewLayout;
        this.secondSwitcher = tvWeightValueLayout;
        this.firstSwitcher = nsvWeightLayout;
        this.titleText = weekTextLayout;
        this.subtitleText = weightHeaderLayout;
        this.switcher = tvChatValueLayout;
    }

    /**
     * viewType 2: the ConstraintLayout root lands in headerLayout, while root holds a
     * LinearLayout. rightButton holds the LineChart, and the three TextSwitchers fill switcher,
     * firstSwitcher and secondSwitcher in that order.
     */
    public ReportBinding(
            ConstraintLayout root,
            ImageView topImageView,
            ImageView tvCurrentLocationLayout,
            LineChart mChartLayout,
            ImageView tvUserNameLayout,
            LinearLayout tvLocationNameLayout,
            LinearLayout ivVerifiedLayout,
            TextSwitcher headerTextLayout,
            TextSwitcher llLocationLayout,
            TextSwitcher tvUserPostLayout,
            TextView llBackLayout) {
        this.viewType = 2;

        this.headerLayout = root;
        this.actionBar = topImageView;
        this.leftButton = tvCurrentLocationLayout;
        this.rightButton = mChartLayout;
        this.subtitleText = tvUserNameLayout;

        this.root = tvLocationNameLayout;
        this.contentLayout = ivVerifiedLayout;
        this.switcher = headerTextLayout;
        this.firstSwitcher = llLocationLayout;
        this.secondSwitcher = tvUserPostLayout;
        this.titleText = llBackLayout;
    }
}
