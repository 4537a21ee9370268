/*
 * Feeds a RecyclerView with the tick marks of a measuring scale for height, weight or head size,
 * one item per tick. The constructor fixes the scale as a range from minValue to maxValue, split
 * at splitValue into a fine lower step and a coarse upper step; splitIndex is the item position
 * where the coarse part begins. valueAt and positionOf convert between item positions and values,
 * and getItemCount counts the ticks. onBindViewHolder sizes and colors each tick by how round its
 * value is. The Bmi type is rejected both on construction and on binding.
 */
package measure;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import ba.bilo.app.android.R;

import app.measures.Measures.MeasureType;

import androidx.core.content.ContextCompat;
import androidx.viewbinding.ViewBindings;

import ba.bilo.app.android.databinding.ItemMeasureBinding;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;

public final class MeasuresAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final MeasureType measureType;
    /**
     * The value at position 0 for each supported type.
     */
    public double minValue;
    public final double maxValue;
    public final double splitValue;
    public final double lowerStep;
    public final double upperStep;
    /**
     * The position of the first coarse-step item, rounded from (splitValue − minValue) /
     * lowerStep. It is 200 for Height and 1000 for Weight. For Head it is −300, because that split
     * lies below the range, so every Head position uses the upper step.
     */
    public final int splitIndex;

    /**
     * Keeps the inflated item binding so that binding can reach the indicator image directly.
     */
    public final class MeasureViewHolder extends RecyclerView.ViewHolder {
        public final ItemMeasureBinding binding;

        public MeasureViewHolder(ItemMeasureBinding binding) {
            super(binding.root);
            this.binding = binding;
        }
    }

    public MeasuresAdapter(MeasureType measuresType) throws Exception {
        Intrinsics.checkNotNullParameter(measuresType, "measuresType");
        this.measureType = measuresType;
        if (measureType == MeasureType.Height) {
            this.minValue = 0.0d;
            this.maxValue = 2.2d;
            this.splitValue = 1.0d;
            this.lowerStep = 0.005d;
            this.upperStep = 0.01d;
        } else if (measureType == MeasureType.Weight) {
            this.minValue = 0.0d;
            this.maxValue = 100.0d;
            this.splitValue = 10.0d;
            this.lowerStep = 0.01d;
            this.upperStep = 0.1d;
        } else if (measureType == MeasureType.Head) {
            this.minValue = 30.0d;
            this.maxValue = 60.0d;
            // A split of 0, below minValue, together with equal steps makes the Head scale
            // uniform, because every position lands on the upper-step side.
            this.splitValue = 0.0d;
            this.lowerStep = 0.1d;
            this.upperStep = 0.1d;
        } else {
            // Any type other than the four compared here throws NoWhenBranchMatchedException. Bmi
            // throws a plain Exception, which is why the constructor declares throws Exception.
            if (measureType != MeasureType.Bmi) {
                throw new NoWhenBranchMatchedException();
            }
            throw new Exception("not allowed");
        }
        // Rounding keeps a floating-point quotient that lands just under a whole number from
        // losing a position, as truncation would.
        this.splitIndex = MathKt.roundToInt((this.splitValue - this.minValue) / this.lowerStep);
    }

    // Below the split the scale uses the fine step, above it the coarse one.
    public final double valueAt(int position) {
        double value;
        int split = this.splitIndex;
        // Height example: position = 100 gives 0 + 0.005 × 100 = 0.5, and position = 250 gives 1.0 +
        // 0.01 × 50 = 1.5. For Head with splitIndex -300, position = 0 gives 0 + 0.1 × 300 = 30.
        if (position >= split) {
            value = this.splitValue + (this.upperStep * (position - split));
        } else {
            value = this.minValue + (this.lowerStep * position);
        }
        // Rounds to three decimals to strip accumulated floating-point error, so a product like
        // 0.1 × 3, which is 0.30000000000000004 as a double, comes out as 0.3. onBindViewHolder
        // relies on this when it scales the value by 1000 again.
        return MathKt.roundToInt(value * 1000) / 1000.0d;
    }

    /**
     * Inverse of valueAt; the branch compares the value, not the index, with the split. Height 1.5
     * gives (1.5 − 1.0) / 0.01 + 200 = 250, and Head 45 gives 450 − 300 = 150. Nothing clamps value,
     * so values outside the range give positions past either end.
     */
    public final int positionOf(double value) {
        double position;
        double split = this.splitValue;
        if (value >= split) {
            double splitPosition = this.splitIndex;
            position = ((value - split) / this.upperStep) + splitPosition;
        } else {
            position = (value - this.minValue) / this.lowerStep;
        }
        // Rounds to the nearest position, so a value between two ticks snaps to the closer one.
        return MathKt.roundToInt(position);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        double split = this.splitValue;
        double lowerCount = (split - this.minValue) / this.lowerStep;
        // Counts the steps on each side of the split and adds 1 for the tick at position 0. Height
        // gives 200 + 120 + 1 = 321 and Weight gives 1000 + 900 + 1 = 1901. Head gives −300 + 600
        // + 1 = 301, where the negative lower count cancels the part of the upper count that lies
        // below minValue.
        return MathKt.roundToInt((this.maxValue - split) / this.upperStep + lowerCount) + 1;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            MeasureViewHolder measureViewHolder = (MeasureViewHolder) holder;
            Intrinsics.checkNotNullParameter(measureViewHolder, "holder");
            // Works in thousandths as an int so that the modulo checks are exact. The
            // three-decimal rounding in valueAt makes this product whole.
            int scaledValue = MathKt.roundToInt(valueAt(position) * 1000);
            int height;
            int color;
            if (measureType == MeasureType.Height) {
                // Ticks are graded by the largest step the value is a multiple of, checked from
                // coarse to fine. For Height, 1.5 → 1500 gives the 60dp grey tick, 1.55 → 1550 is
                // a multiple of 50 only and gives 50dp grey, and 1.51 gives 35dp light grey. A
                // value like 0.505 matches none and gets 20dp.
                double[] tickSteps = {0.1d, 0.05d, 0.01d};
                if (scaledValue % MathKt.roundToInt(tickSteps[0] * 1000) == 0) {
                    Context context = measureViewHolder.itemView.getContext();
                    Intrinsics.checkNotNullExpressionValue(context, "itemView.context");
                    Intrinsics.checkNotNullParameter(context, "context");
                    // Heights are written in dp and converted to pixels with the display density,
                    // so 60 dp at density 2.0 becomes 120 px.
                    height = MathKt.roundToInt(60 * context.getResources().getDisplayMetrics().density);
                    color = ContextCompat.getColor(measureViewHolder.itemView.getContext(), R.color.grey);
                    // Every branch sets both the height and the color because holders are
                    // recycled. A branch that skipped one would leave the previous item's look on
                    // screen.
                    measureViewHolder.binding.indicator.getLayoutParams().height = height;
                    // SRC mode paints the indicator in the flat color and ignores the drawable's
                    // own colors.
                    measureViewHolder.binding.indicator.setColorFilter(color, PorterDuff.Mode.SRC);
                } else if (scaledValue % MathKt.roundToInt(tickSteps[1] * 1000) == 0) {
                    Context context = measureViewHolder.itemView.getContext();
                    Intrinsics.checkNotNullExpressionValue(context, "itemView.context");
                    Intrinsics.checkNotNullParameter(context, "context");
                    height = MathKt.roundToInt(50 * context.getResources().getDisplayMetrics().density);
                    color = ContextCompat.getColor(measureViewHolder.itemView.getContext(), R.color.grey);
                    measureViewHolder.binding.indicator.getLayoutParams().height = height;
                    measureViewHolder.binding.indicator.setColorFilter(color, PorterDuff.Mode.SRC);
                } else if (scaledValue % MathKt.roundToInt(tickSteps[2] * 1000) == 0) {
                    Context context = measureViewHolder.itemView.getContext();
                    Intrinsics.checkNotNullExpressionValue(context, "itemView.context");
                    Intrinsics.checkNotNullParameter(context, "context");
                    height = MathKt.roundToInt(35 * context.getResources().getDisplayMetrics().density);
                    color = ContextCompat.getColor(measureViewHolder.itemView.getContext(), R.color.lightGrey);
                    measureViewHolder.binding.indicator.getLayoutParams().height = height;
                    measureViewHolder.binding.indicator.setColorFilter(color, PorterDuff.Mode.SRC);
                } else {
                    Context context = measureViewHolder.itemView.getContext();
                    Intrinsics.checkNotNullExpressionValue(context, "itemView.context");
                    Intrinsics.checkNotNullParameter(context, "context");
                    height = MathKt.roundToInt(20 * context.getResources().getDisplayMetrics().density);
                    color = ContextCompat.getColor(measureViewHolder.itemView.getContext(), R.color.lightGrey03);
                    measureViewHolder.binding.indicator.getLayoutParams().height = height;
                    measureViewHolder.binding.indicator.setColorFilter(color, PorterDuff.Mode.SRC);
                }
            } else if (measureType == MeasureType.Weight) {
                // Weight grades its ticks at 1, 0.5 and 0.1. Below 10 the step is 0.01, so most of
                // those positions get the 20dp tick. Above 10 every 0.1 step gets at least 35dp.
                double[] tickSteps = {1.0d, 0.5d, 0.1d};
                if (scaledValue % MathKt.roundToInt(tickSteps[0] * 1000) == 0) {
                    Context context = measureViewHolder.itemView.getContext();
                    Intrinsics.checkNotNullExpressionValue(context, "itemView.context");
                    Intrinsics.checkNotNullParameter(context, "context");
                    height = MathKt.roundToInt(60 * context.getResources().getDisplayMetrics().density);
                    color = ContextCompat.getColor(measureViewHolder.itemView.getContext(), R.color.grey);
                    measureViewHolder.binding.indicator.getLayoutParams().height = height;
                    measureViewHolder.binding.indicator.setColorFilter(color, PorterDuff.Mode.SRC);
                } else if (scaledValue % MathKt.roundToInt(tickSteps[1] * 1000) == 0) {
                    Context context = measureViewHolder.itemView.getContext();
                    Intrinsics.checkNotNullExpressionValue(context, "itemView.context");
                    Intrinsics.checkNotNullParameter(context, "context");
                    height = MathKt.roundToInt(50 * context.getResources().getDisplayMetrics().density);
                    color = ContextCompat.getColor(measureViewHolder.itemView.getContext(), R.color.grey);
                    measureViewHolder.binding.indicator.getLayoutParams().height = height;
                    measureViewHolder.binding.indicator.setColorFilter(color, PorterDuff.Mode.SRC);
                } else if (scaledValue % MathKt.roundToInt(tickSteps[2] * 1000) == 0) {
                    Context context = measureViewHolder.itemView.getContext();
                    Intrinsics.checkNotNullExpressionValue(context, "itemView.context");
                    Intrinsics.checkNotNullParameter(context, "context");
                    height = MathKt.roundToInt(35 * context.getResources().getDisplayMetrics().density);
                    color = ContextCompat.getColor(measureViewHolder.itemView.getContext(), R.color.lightGrey);
                    measureViewHolder.binding.indicator.getLayoutParams().height = height;
                    measureViewHolder.binding.indicator.setColorFilter(color, PorterDuff.Mode.SRC);
                } else {
                    Context context = measureViewHolder.itemView.getContext();
                    Intrinsics.checkNotNullExpressionValue(context, "itemView.context");
                    Intrinsics.checkNotNullParameter(context, "context");
                    height = MathKt.roundToInt(20 * context.getResources().getDisplayMetrics().density);
                    color = ContextCompat.getColor(measureViewHolder.itemView.getContext(), R.color.lightGrey03);
                    measureViewHolder.binding.indicator.getLayoutParams().height = height;
                    measureViewHolder.binding.indicator.setColorFilter(color, PorterDuff.Mode.SRC);
                }
            } else if (measureType == MeasureType.Head) {
                // Every Head value is a multiple of 0.1, so each one gets at least the 35dp tick.
                double[] tickSteps = {10.0d, 1.0d, 0.1d};
                if (scaledValue % MathKt.roundToInt(tickSteps[0] * 1000) == 0) {
                    Context context = measureViewHolder.itemView.getContext();
                    Intrinsics.checkNotNullExpressionValue(context, "itemView.context");
                    Intrinsics.checkNotNullParameter(context, "context");
                    height = MathKt.roundToInt(60 * context.getResources().getDisplayMetrics().density);
                    color = ContextCompat.getColor(measureViewHolder.itemView.getContext(), R.color.grey);
                    measureViewHolder.binding.indicator.getLayoutParams().height = height;
                    measureViewHolder.binding.indicator.setColorFilter(color, PorterDuff.Mode.SRC);
                } else if (scaledValue % MathKt.roundToInt(tickSteps[1] * 1000) == 0) {
                    Context context = measureViewHolder.itemView.getContext();
                    Intrinsics.checkNotNullExpressionValue(context, "itemView.context");
                    Intrinsics.checkNotNullParameter(context, "context");
                    height = MathKt.roundToInt(50 * context.getResources().getDisplayMetrics().density);
                    color = ContextCompat.getColor(measureViewHolder.itemView.getContext(), R.color.grey);
                    measureViewHolder.binding.indicator.getLayoutParams().height = height;
                    measureViewHolder.binding.indicator.setColorFilter(color, PorterDuff.Mode.SRC);
                } else if (scaledValue % MathKt.roundToInt(tickSteps[2] * 1000) == 0) {
                    Context context = measureViewHolder.itemView.getContext();
                    Intrinsics.checkNotNullExpressionValue(context, "itemView.context");
                    Intrinsics.checkNotNullParameter(context, "context");
                    height = MathKt.roundToInt(35 * context.getResources().getDisplayMetrics().density);
                    color = ContextCompat.getColor(measureViewHolder.itemView.getContext(), R.color.lightGrey);
                    measureViewHolder.binding.indicator.getLayoutParams().height = height;
                    measureViewHolder.binding.indicator.setColorFilter(color, PorterDuff.Mode.SRC);
                } else {
                    Context context = measureViewHolder.itemView.getContext();
                    Intrinsics.checkNotNullExpressionValue(context, "itemView.context");
                    Intrinsics.checkNotNullParameter(context, "context");
                    height = MathKt.roundToInt(20 * context.getResources().getDisplayMetrics().density);
                    color = ContextCompat.getColor(measureViewHolder.itemView.getContext(), R.color.lightGrey03);
                    measureViewHolder.binding.indicator.getLayoutParams().height = height;
                    measureViewHolder.binding.indicator.setColorFilter(color, PorterDuff.Mode.SRC);
                }
            } else {
                // The constructor throws for Bmi, so this branch repeats its checks for the same
                // types.
                if (measureType != MeasureType.Bmi) {
                    throw new NoWhenBranchMatchedException();
                }
                throw new Exception("not allowed");
            }
        } catch (Throwable throwable) {
            // Any throwable leaves unchanged, including the checked Exception above. rethrow lets
            // it escape a method that declares no checked exceptions.
            throw rethrow(throwable);
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // Inflated with attachToRoot set to false, since the RecyclerView attaches item views
        // itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_measure, parent, false);
        int indicatorId = R.id.indicator;
        // A layout without the indicator fails here with the resource name in the message, rather
        // than with a later null access.
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.indicator);
        if (imageView != null) {
            ItemMeasureBinding itemMeasureBinding = new ItemMeasureBinding((LinearLayout) view, imageView);
            return new MeasureViewHolder(itemMeasureBinding);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(indicatorId)));
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the throw compiles without a throws clause and
        // the original object propagates as it is. The RuntimeException return type lets callers
        // write throw rethrow(...).
        throw (T) thrown;
    }
}
