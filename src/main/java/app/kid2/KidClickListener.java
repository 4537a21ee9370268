/*
 * One click listener class serves several views on the kid screen, with type choosing the action.
 * Type 0 handles the vaccinations intro card, 1 opens a web page, 2 opens the lockdown vaccination
 * screen, 3 dismisses the lockdown card, 4 opens BMI, and any other value opens the measure
 * matching the clicked view. Most actions then log an analytics event named "vacc_" plus a suffix,
 * but only while analytics are enabled. Any throwable, checked ones included, is rethrown
 * unwrapped through sneakyThrow.
 */
package app.kid2;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import ba.bilo.app.android.BilobaApplication;
import ba.bilo.app.android.R;
import ba.bilo.app.android.activities.LockdownVaccinationActivity;
import ba.bilo.app.android.activities.kid.KidActivity;
import ba.bilo.app.android.activities.kid.onboarding.GuideActivity;

import com.amplitude.api.Amplitude;

import app.data.firebase.KidRepository;

import app.measures.Measures;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

import ba.bilo.app.android.model.profile.Kid;

import org.json.JSONObject;

import java.util.Map;
import java.util.Set;

public final class KidClickListener implements View.OnClickListener {
    /** Selects which click action this listener performs. */
    public final int type;
    /**
     * The screen whose views, state and navigation every branch works on.
     */
    public final KidActivity activity;

    public KidClickListener(KidActivity kidActivity, int type) {
        this.type = type;
        this.activity = kidActivity;
    }

    @Override
    public final void onClick(View view) {
        try {
            switch (this.type) {
                case 0:
                    {
                        KidActivity activity = this.activity;
                        Intrinsics.checkNotNullParameter(activity, "this$0");
                        // The value is computed once, before the branch, and reused for the logged
                        // property. So the event records the state before any save, for example
                        // onboarding true when the guide was shown.
                        boolean showOnboarding = activity.shouldShowOnboarding();
                        // Shows the guide while onboarding is still needed. Otherwise it marks
                        // onboarding done and saves the kid; KidSaveCallback then refreshes the
                        // activity.
                        if (showOnboarding) {
                            Intent intent = new Intent(activity, GuideActivity.class);
                            Kid kid = activity.kid;
                            if (kid == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("kid");
                                throw null;
                            }
                            intent.putExtra("kid", kid);
                            activity.startActivity(intent);
                            activity.overridePendingTransition(R.anim.activity_in_bottom, R.anim.no_animation);
                        } else {
                            Kid kid = activity.kid;
                            if (kid == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("kid");
                                throw null;
                            }
                            // The flag is set on the in-memory kid before saving, so the saved
                            // record already carries it.
                            kid.setOnboardingDone(true);
                            KidRepository repository = activity.getKidRepository();
                            Kid updatedKid = activity.kid;
                            if (updatedKid == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("kid");
                                throw null;
                            }
                            repository.saveKid(updatedKid, new KidSaveCallback(activity));
                        }
                        Boolean onboarding = showOnboarding;
                        // A single-entry map, for example onboarding mapped to false when the kid
                        // was saved instead of shown the guide.
                        Map map = MapsKt.mapOf(new Pair<>("onboarding", onboarding));
                        String event = Intrinsics.stringPlus("vacc_", "vaccinations_intro_card_tapped");
                        // When analytics are off, no JSON is built and nothing is sent.
                        if (BilobaApplication.analyticsEnabled) {
                            JSONObject properties = new JSONObject();
                            // Each map entry becomes one JSON property, so the event carries
                            // exactly one key, onboarding.
                            for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                                properties.put((String) entry.getKey(), entry.getValue());
                            }
                            Amplitude.getInstance().logEvent(event, properties);
                        }
                        return;
                    }
                case 1:
                    {
                        Activity activity = this.activity;
                        Intrinsics.checkNotNullParameter(activity, "this$0");
                        // The page opens in whatever app handles VIEW intents, leaving this screen
                        // on the back stack.
                        activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://links.example/mc")));
                        String event = Intrinsics.stringPlus("vacc_", "medical_card_tapped");
                        if (BilobaApplication.analyticsEnabled) {
                            Amplitude.getInstance().logEvent(event, null);
                        }
                        return;
                    }
                case 2:
                    {
                        Activity activity = this.activity;
                        Intrinsics.checkNotNullParameter(activity, "this$0");
                        // The screen slides in from the bottom while the current one stays still,
                        // the same transition the other screens here use.
                        activity.startActivity(new Intent(activity, LockdownVaccinationActivity.class));
                        activity.overridePendingTransition(R.anim.activity_in_bottom, R.anim.no_animation);
                        String event = Intrinsics.stringPlus("vacc_", "lockdown_vaccination_shown");
                        if (BilobaApplication.analyticsEnabled) {
                            Amplitude.getInstance().logEvent(event, null);
                        }
                        return;
                    }
                case 3:
                    {
                        KidActivity activity = this.activity;
                        Intrinsics.checkNotNullParameter(activity, "this$0");
                        SharedPreferences prefsManager = activity.prefsManager;
                        if (prefsManager == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("prefsManager");
                            throw null;
                        }
                        // The dismissal is stored under HIDE_LOCKDOWN_VACCINATION_CARD before the
                        // animation starts. apply writes the preference asynchronously, so the
                        // click is not blocked on disk.
                        prefsManager.edit().putBoolean("HIDE_LOCKDOWN_VACCINATION_CARD", true).apply();
                        // A fresh LayoutTransition must be set before its listener is added,
                        // because getLayoutTransition returns whatever is currently installed.
                        // LayoutTransitionListener removes it again once the transition ends, so
                        // later layout changes are not animated.
                        activity.getBinding().container.setLayoutTransition(new LayoutTransition());
                        activity.getBinding().container.getLayoutTransition().addTransitionListener(new LayoutTransitionListener(activity));
                        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.fade_out);
                        // FadeOutListener sets the card GONE when the fade ends. That is the
                        // change the layout transition above animates.
                        animation.setAnimationListener(new FadeOutListener(activity));
                        activity.getBinding().lockdownCard.getRoot().startAnimation(animation);
                        String event = Intrinsics.stringPlus("vacc_", "lockdown_vaccination_closed");
                        if (BilobaApplication.analyticsEnabled) {
                            Amplitude.getInstance().logEvent(event, null);
                        }
                        return;
                    }
                case 4:
                    {
                        KidActivity activity = this.activity;
                        Intrinsics.checkNotNullParameter(activity, "this$0");
                        // The only branch with no analytics event. It passes false where the add
                        // menu passes true.
                        activity.openMeasure(Measures.MeasureType.Bmi, false);
                        return;
                    }
                default:
                    {
                        KidActivity activity = this.activity;
                        Intrinsics.checkNotNullParameter(activity, "this$0");
                        Measures.MeasureType measureType;
                        // The clicked view is matched against each button in turn. The measures
                        // intro card also opens Height.
                        if (Intrinsics.areEqual(view, activity.getBinding().heightButton)) {
                            measureType = Measures.MeasureType.Height;
                        } else if (Intrinsics.areEqual(view, activity.getBinding().weightButton)) {
                            measureType = Measures.MeasureType.Weight;
                        } else if (Intrinsics.areEqual(view, activity.getBinding().headButton)) {
                            measureType = Measures.MeasureType.Head;
                        } else {
                            if (!Intrinsics.areEqual(view, activity.getBinding().measuresIntroCard.cardView)) {
                                // A checked exception that onClick cannot declare. It escapes
                                // through the catch below, so a view wired to this branch by
                                // mistake crashes the click.
                                throw new Exception("not allowed");
                            }
                            measureType = Measures.MeasureType.Height;
                        }
                        activity.openMeasure(measureType, false);
                        // Only taps on the intro card are logged; the three buttons open their
                        // measure silently.
                        if (Intrinsics.areEqual(view, activity.getBinding().measuresIntroCard.cardView)) {
                            String event = Intrinsics.stringPlus("vacc_", "measures_intro_card_tapped");
                            if (BilobaApplication.analyticsEnabled) {
                                Amplitude.getInstance().logEvent(event, null);
                            }
                        }
                        return;
                    }
            }
        } catch (Throwable thrown) {
            // sneakyThrow never returns. The throw keyword only lets the method end here, and the
            // caller sees the original throwable, not a wrapper.
            throw sneakyThrow(thrown);
        }
    }

    /** Rethrows any throwable, checked ones included, without wrapping it. */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to a type variable is unchecked, so it never fails. Whatever was passed in is
        // thrown as-is.
        throw (T) thrown;
    }
}
