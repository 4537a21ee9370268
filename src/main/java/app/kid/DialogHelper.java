/*
 * Builds and shows custom confirmation and message dialogs through a static companion object. Each
 * show method first unwraps the context to an Activity and returns silently when there is none, or
 * when it is finishing or destroyed. It then inflates the layout, looks up each required child
 * view, fills in the texts and wires the buttons with DialogButtonListener. The resource-id and
 * formatted-message entry points resolve strings or wrap callbacks, then delegate to
 * showConfirmation or showMessage.
 */
package app.kid;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import ba.bilo.app.android.R;

import androidx.core.content.ContextCompat;
import ba.bilo.app.android.databinding.DialogMessageBinding;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.Arrays;

public final class DialogHelper {
    public static final Companion Companion = new Companion(null);
    public static final Companion companion = Companion;

    public static final class Companion {

        public Companion(DefaultConstructorMarker marker) {
        }

        /**
         * When bit 32 of defaultsMask is set, the given onDismiss is dropped and null is passed,
         * so the button only closes the dialog. For example, mask 32 drops the callback and mask 0
         * keeps it. No other bit is read.
         */
        public static void showMessageDefaults(Companion companion, Context context, int title, int content, int btnAction, String[] extraArgs, Function0 onDismiss, int defaultsMask) {
            companion.showMessage(context, title, content, btnAction, extraArgs, (defaultsMask & 32) != 0 ? null : onDismiss);
        }

        // unwraps the context to its activity and checks that it is still usable
        public final boolean isActivityAlive(Context context) {
            Activity activity;
            // Walks down the wrapper chain through getBaseContext. Testing for a wrapper before
            // testing for an Activity works because Activity is itself a ContextWrapper. A context
            // that is not a wrapper, or a chain that ends without reaching an Activity, yields
            // null and so false.
            while (true) {
                if (!(context instanceof ContextWrapper)) {
                    activity = null;
                    break;
                }
                if (context instanceof Activity) {
                    activity = (Activity) context;
                    break;
                }
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (activity == null) {
                return false;
            }
            // A finishing or destroyed activity counts as not alive, so callers skip showing the
            // dialog.
            return !activity.isFinishing() && !activity.isDestroyed();
        }

        /**
         * All four strings are resolved before delegating, so a bad resource id throws here even
         * when the activity is no longer alive.
         */
        public final void showConfirmationFromResources(Context context, boolean isDestructive, int titleResId, int messageResId, int positiveButtonResId, int negativeButtonResId, Function0<Unit> onConfirm) {
            String title = context.getString(titleResId);
            String content = context.getString(messageResId);
            String btnAction = context.getString(positiveButtonResId);
            String btnCancel = context.getString(negativeButtonResId);
            showConfirmation(context, isDestructive, title, content, btnAction, btnCancel, onConfirm);
        }

        public final void showConfirmation(Context context, boolean isDestructive, String title, String content, String btnAction, String btnCancel, Function0<Unit> onConfirm) {
            if (!isActivityAlive(context)) {
                return;
            }
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_confirmation, null, false);
            // missingId is advanced just before each lookup. When a lookup returns null it still
            // holds that view's id, so the exception names the first missing view in the order
            // negative, positive, message, title.
            int missingId = R.id.btn_negative;
            TextView btnNegative = (TextView) ViewBindings.findChildViewById(view, R.id.btn_negative);
            if (btnNegative != null) {
                missingId = R.id.btn_positive;
                TextView btnPositive = (TextView) ViewBindings.findChildViewById(view, R.id.btn_positive);
                if (btnPositive != null) {
                    missingId = R.id.txt_message;
                    TextView txtMessage = (TextView) ViewBindings.findChildViewById(view, R.id.txt_message);
                    if (txtMessage != null) {
                        missingId = R.id.txt_title;
                        TextView txtTitle = (TextView) ViewBindings.findChildViewById(view, R.id.txt_title);
                        if (txtTitle != null) {
                            LinearLayout rootView = (LinearLayout) view;
                            // Destructive confirmations get the red selector for the positive
                            // button, others the blue one.
                            int positiveColorRes = isDestructive ? R.color.button_red_color_selector : R.color.button_blue_color_selector;
                            Dialog dialog = new Dialog(context, R.style.CustomDialog);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            // Touches outside the dialog do not cancel it, so it is meant to close
                            // through its buttons.
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setContentView(rootView);
                            txtTitle.setText(title);
                            txtMessage.setText(content);
                            btnPositive.setText(btnAction);
                            btnPositive.setTextColor(ContextCompat.getColorStateList(context, positiveColorRes));
                            // Only the positive button carries onConfirm. The negative button gets
                            // a null action and just dismisses.
                            btnPositive.setOnClickListener(new DialogButtonListener(onConfirm, dialog, 0));
                            btnNegative.setText(btnCancel);
                            btnNegative.setOnClickListener(new DialogButtonListener(null, dialog, 0));
                            dialog.show();
                            return;
                        }
                    }
                }
            }
            String resourceName = view.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        public final void showFormattedMessage(Context context, int contentId, String[] extraArgs, Function0<Unit> callback) {
            // Uses the warning title and the OK button, and passes a copy of the format arguments.
            // The callback is wrapped in OnConfirmCallback, which runs it only when it is
            // non-null. A null extraArgs array fails on its length.
            showMessage(context, R.string.warning, contentId, R.string.ok, Arrays.copyOf(extraArgs, extraArgs.length), new OnConfirmCallback(callback));
        }

        public final void showMessage(Context context, int title, int content, int btnAction, String[] extraArgs, Function0<Unit> onDismiss) {
            if (!isActivityAlive(context)) {
                return;
            }
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_message, null, false);
            // Same missing-view tracking as showConfirmation, in the order neutral button,
            // message, title.
            int missingId = R.id.btn_neutral;
            TextView btnNeutral = (TextView) ViewBindings.findChildViewById(view, R.id.btn_neutral);
            if (btnNeutral != null) {
                missingId = R.id.txt_message;
                TextView txtMessage = (TextView) ViewBindings.findChildViewById(view, R.id.txt_message);
                if (txtMessage != null) {
                    missingId = R.id.txt_title;
                    TextView txtTitle = (TextView) ViewBindings.findChildViewById(view, R.id.txt_title);
                    if (txtTitle != null) {
                        DialogMessageBinding dialogBinding = new DialogMessageBinding((LinearLayout) view, btnNeutral, txtMessage, txtTitle);
                        Dialog dialog = new Dialog(context, R.style.CustomDialog);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setContentView(dialogBinding.getRoot());
                        dialogBinding.txtTitle.setText(context.getString(title));
                        // The content string is a format resource filled with extraArgs. For
                        // example, a pattern "Left: %s" with extraArgs {"3"} shows "Left: 3".
                        // Arguments beyond the placeholders are ignored by the formatter.
                        dialogBinding.txtMessage.setText(context.getString(content, Arrays.copyOf(extraArgs, extraArgs.length)));
                        dialogBinding.btnNeutral.setText(context.getString(btnAction));
                        // The single button runs onDismiss, if any, and then closes the dialog.
                        dialogBinding.btnNeutral.setOnClickListener(new DialogButtonListener(onDismiss, dialog, 1));
                        dialog.show();
                        return;
                    }
                }
            }
            String resourceName = view.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
    }
}
