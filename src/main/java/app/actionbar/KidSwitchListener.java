/*
 * Runs as a one-argument callback that receives the kid picked from the popup. The bar's current
 * kid is set before the optional change listener runs, so the listener is called after the bar
 * already holds the new kid. After that the popup is toggled and the switch is recorded.
 */
package app.actionbar;

import com.amplitude.api.Amplitude;
import ba.bilo.app.android.model.profile.Kid;

import ba.bilo.app.android.BilobaApplication;
import ba.bilo.app.android.view.actionbar.KidsActionBar;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Applies a kid switch chosen in the action-bar popup: shows the kid,
 * notifies the listener, toggles the popup and logs the analytics event.
 */
public final class KidSwitchListener extends Lambda<Unit> implements Function1<Kid, Unit> {
    public final KidsActionBar actionBar;

    public KidSwitchListener(KidsActionBar actionBar) {
        // super(1) records an arity of one argument for the Kotlin function base.
        super(1);
        this.actionBar = actionBar;
    }

    @Override
    public Unit invoke(Kid newKid) {
        this.actionBar.setCurrentKid(newKid, false);
        Function1<Kid, Unit> listener = this.actionBar.getOnKidChangedListener();
        if (listener != null) {
            listener.invoke(newKid);
        }
        this.actionBar.togglePopup();
        // The name is the vacc_ prefix joined to kid_switched, giving vacc_kid_switched, and it is
        // sent with no properties.
        String eventName = Intrinsics.stringPlus("vacc_", "kid_switched");
        if (BilobaApplication.analyticsEnabled) {
            Amplitude.getInstance().logEvent(eventName, null);
        }
        return Unit.INSTANCE;
    }
}
