package app.ui.binding;

import com.google.firebase.auth.internal.VerificationTokenRetriever;
import com.google.firebase.auth.internal.VerificationRequestData;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.intro.DelayedAction;
import app.kid.DelayedScrollCallback;

import ba.bilo.app.android.R;
import ba.bilo.app.android.view.LoadingButton;
import ba.bilo.app.android.view.actionbar.SimpleActionBar;

import com.google.android.flexbox.FlexboxLayout;
import com.google.firebase.auth.FirebaseAuth;

import net.bohush.geometricprogressview.GeometricProgressView;

/**
 * One class serves several unrelated layouts and roles. viewType records which constructor ran and
 * so which types the five Object fields hold. Callers must cast each field to the type that
 * constructor stored.
 */
public class VariantBinding implements com.google.android.gms.tasks.OnFailureListener {

    public final int viewType;

    public final Object rootView;
    public final Object data;
    public final Object context;
    public final Object handler;

    public VariantBinding(
            ConstraintLayout rootView,
            SimpleActionBar actionBar,
            TextView titleText,
            RecyclerView recyclerView,
            GeometricProgressView progressView) {

        this.viewType = 1;

        this.rootView = rootView;
        this.data = actionBar;
        this.listener = titleText;
        this.context = recyclerView;
        this.handler = progressView;
    }

    public VariantBinding(
            ConstraintLayout rootView,
            SimpleActionBar actionBar,
            TextView titleText,
            LoadingButton submitBtn,
            EditText inputLayout) {

        this.viewType = 2;

        this.rootView = rootView;
        this.data = actionBar;
        this.listener = titleText;
        this.context = submitBtn;
        this.handler = inputLayout;
    }

    public VariantBinding(
            ConstraintLayout rootView,
            ConstraintLayout topLayout,
            RecyclerView recyclerView,
            TextView logoText,
            TextView nameText) {

        this.viewType = 0;

        this.rootView = rootView;
        this.data = topLayout;
        this.context = recyclerView;
        this.listener = logoText;
        this.handler = nameText;
    }

    public VariantBinding(
            LinearLayout rootView,
            FlexboxLayout diseasesNameLayout,
            ImageView imgArrow,
            ImageSwitcher statusColor,
            TextSwitcher statusText) {

        this.viewType = 6;

        this.rootView = rootView;
        this.data = diseasesNameLayout;
        this.context = imgArrow;
        this.listener = statusColor;
        this.handler = statusText;
    }

    /**
     * Stores five strings and no views, so neither root getter can be used on this variant.
     */
    public VariantBinding(
            String first,
            String second,
            String third,
            String fourth,
            String fifth) {

        this.viewType = 10;

        this.rootView = first;
        this.data = second;
        this.context = third;
        this.listener = fourth;
        this.handler = fifth;
    }

    /**
     * The only variant that creates its own Handler on the main looper. data and handler get
     * objects built from this instance, and listener stays null until it is assigned from outside.
     */
    public VariantBinding(RecyclerView recyclerView) {
        this.viewType = 7;

        this.context = recyclerView;
        this.rootView = new Handler(Looper.getMainLooper());
        this.data = new DelayedAction(this);
        this.handler = new DelayedScrollCallback(this);
    }

    public VariantBinding(
            Object source,
            Object first,
            Object second,
            Object third,
            Object fourth) {

        this.viewType = 8;

        this.rootView = source;
        this.data = first;
        this.context = second;
        this.listener = third;
        this.handler = fourth;
    }

    public VariantBinding(
            ConstraintLayout rootView,
            ImageView firstImage,
            ImageView secondImage,
            TextView firstText,
            TextView secondText) {

        this.viewType = 3;

        this.rootView = rootView;
        this.data = firstImage;
        this.context = secondImage;
        this.listener = firstText;
        this.handler = secondText;
    }

    /**
     * Every viewType reaches the same cast. It succeeds only for the viewType 6 variant built by
     * bind, whose root is a LinearLayout.
     */
    public LinearLayout getLinearRoot() {
        LinearLayout root;
        switch (viewType) {
            default:
            case 4:
                root = (LinearLayout)rootView;
                break;
        }
        return root;
    }
    /**
     * All branches cast rootView the same way. Only variants built with a ConstraintLayout root
     * (viewType 0, 1, 2, 3 and 5) pass the cast; any other throws ClassCastException.
     */
    public ConstraintLayout getConstraintRoot() {
        ConstraintLayout root;
        switch (viewType) {
            default:
            case 0:
                root = (ConstraintLayout)rootView;
                break;
            case 1:
                root = (ConstraintLayout)rootView;
                break;
            case 2:
                root = (ConstraintLayout)rootView;
                break;
            case 3:
                root = (ConstraintLayout)rootView;
                break;
        }
        return root;
    }

    /**
     * Unlike the other view variants, the second TextView goes to handler and the last one to
     * context.
     */
    public VariantBinding(ConstraintLayout rootView, ImageView arrowView, TextView lateView, TextView logoView, TextView nameView) {
        this.viewType = 5;

        this.rootView = rootView;
        this.data = arrowView;
        this.listener = lateView;
        this.handler = logoView;
        this.context = nameView;
    }

    /**
     * onFailure() relies on this variant: handler, rootView, data, context and listener must hold these
     * five objects for the call made there.
     */
    public VariantBinding(VerificationTokenRetriever retriever, FirebaseAuth firebaseAuth, VerificationRequestData requestData, Activity activity, com.google.android.gms.tasks.TaskCompletionSource callback) {
        this.viewType = 9;

        this.handler = retriever;
        this.rootView = firebaseAuth;
        this.data = requestData;
        this.context = activity;
        this.listener = callback;
    }

    /**
     * Each child id is looked up in turn. On the first null result, id still holds
     * that child's id, and the exception message names it. The cast of rootView requires a
     * LinearLayout root.
     */
    public static VariantBinding bind(View rootView) {
        int id = R.id.diseases_name_layout;
        FlexboxLayout diseasesNameLayout = (FlexboxLayout)androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
        if (diseasesNameLayout != null) {
            id = R.id.img_arrow;
            ImageView imgArrow = (ImageView)androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (imgArrow != null) {
                id = R.id.status_color;
                ImageSwitcher statusColor = (ImageSwitcher)androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                if (statusColor != null) {
                    id = R.id.status_text;
                    TextSwitcher statusText = (TextSwitcher)androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                    if (statusText != null) {
                        return new VariantBinding((LinearLayout) rootView, diseasesNameLayout, imgArrow, statusColor,
                                statusText);
                    }
                }
            }
        }

        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Meant for the viewType 7 variant, whose context is a RecyclerView. If no item animation is
     * running, listener runs at once, and a null listener means nothing runs.
     */
    public void runWhenAnimationsDone() {
        RecyclerView.ItemAnimator animator = ((RecyclerView)context).getItemAnimator();
        boolean animating = animator != null && animator.isRunning();

        if (!animating) {
            kotlin.jvm.functions.Function0 callback = (kotlin.jvm.functions.Function0)listener;
            if (callback != null)
                callback.invoke();
        }
        else {
            RecyclerView.ItemAnimator itemAnimator = ((RecyclerView) context).getItemAnimator();
            if (itemAnimator != null) {
                RecyclerView.ItemAnimator.ItemAnimatorFinishedListener finishedListener = (RecyclerView.ItemAnimator.ItemAnimatorFinishedListener)handler;

                // isRunning() is read again here, so a change since the first check decides between
                // calling the finished listener now and handing it to the animator.
                boolean isAnimating = itemAnimator.isRunning();

                if (finishedListener != null) {
                    if (!isAnimating) {
                        finishedListener.onAnimationsFinished();
                    }
                    else
                        itemAnimator.isRunning(finishedListener);
                }
            }
        }
    }

    /**
     * Meant for the viewType 9 variant. After logging, the stored token retriever is called again with the
     * other four fields cast back to their stored types.
     */
    @Override
    public void onFailure(Exception error) {
        VerificationTokenRetriever instance = VerificationTokenRetriever.INSTANCE;

        // String.valueOf turns a null message into the text "null", so the message is never null
        // when concatenated.
        final String errorMsg = String.valueOf(error.getMessage());
        Log.e("b0",
                errorMsg.length() != 0 ? "Problem retrieving SafetyNet Token: ".concat(errorMsg)
                : new String("Problem retrieving SafetyNet Token: "));
        ((VerificationTokenRetriever) handler).retrieve((FirebaseAuth) rootView,(VerificationRequestData)data,(Activity) context,(com.google.android.gms.tasks.TaskCompletionSource)listener);
    }

    /**
     * Unlike the other fields it is not final, so it can be assigned after construction. The
     * RecyclerView variant leaves it null.
     */
    public Object listener;
}
