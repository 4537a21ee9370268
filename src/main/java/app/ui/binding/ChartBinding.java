package app.ui.binding;

import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import ba.bilo.app.android.view.LoadingButton;
import ba.bilo.app.android.view.actionbar.SimpleActionBar;

import com.github.mikephil.charting.charts.LineChart;

/**
 * Six Object fields reused by four layouts, with viewType 2 to 5 selecting the mapping. Only
 * viewType 4 matches the field names.
 */
public final class ChartBinding {
    public final int viewType;
    public final Object root;
    public final Object chart;
    public final Object iconView;
    public final Object labelText;
    public final Object listLayout;
    public final Object valueText;

    public ChartBinding(
            ConstraintLayout rootView,
            LineChart weightChartLayout,
            ImageView ivIconLayout,
            LinearLayout llDateItemLayout,
            TextView tvLabelLayout,
            TextView tvValueLayout) {

        this.viewType = 4;

        this.root = rootView;
        this.chart = weightChartLayout;
        this.iconView = ivIconLayout;
        this.listLayout = llDateItemLayout;
        this.labelText = tvLabelLayout;
        this.valueText = tvValueLayout;
    }

    /**
     * viewType 2 and 3 both put the RelativeLayout root in chart and the action bar in root. Code
     * that reads root must not assume a layout.
     */
    public ChartBinding(
            RelativeLayout root,
            SimpleActionBar actionBar,
            EditText imageView,
            LoadingButton editText,
            EditText textView,
            TextView btn) {
        this.viewType = 2;

        this.chart = root;
        this.root = actionBar;
        this.listLayout = imageView;
        this.labelText = editText;
        this.iconView = textView;
        this.valueText = btn;
    }

    public ChartBinding(
            RelativeLayout root,
            SimpleActionBar actionBar,
            RelativeLayout layoutWithTitle,
            RecyclerView receiptListLayout,
            ImageView qrCodeBtn,
            EditText chatMessage) {
        this.viewType = 3;

        this.chart = root;
        this.root = actionBar;
        this.labelText = layoutWithTitle;
        this.listLayout = receiptListLayout;
        this.iconView = qrCodeBtn;
        this.valueText = chatMessage;
    }

    /**
     * viewType 5: chart holds a TextView, labelText the review ImageButton, and valueText the
     * comment EditText.
     */
    public ChartBinding(
            ConstraintLayout rootView,
            TextView tvTextLayout,
            ImageButton ibReviewLayout,
            LinearLayout llReviewCommentLayout,
            TextView tvNameLayout,
            EditText etCommentLayout) {
        this.viewType = 5;

        this.root = rootView;
        this.chart = tvTextLayout;
        this.labelText = ibReviewLayout;
        this.listLayout = llReviewCommentLayout;
        this.iconView = tvNameLayout;
        this.valueText = etCommentLayout;
    }
}
