/*
 * Serves as an Intercom Store selector that reads the programmatic carousel state out of a State
 * object, and as an RxJava Action whose run does nothing.
 */
package app.vaccination2;

import io.intercom.android.sdk.state.State;
import io.intercom.android.sdk.store.Store;

public final class CarouselStateSelector implements io.reactivex.functions.Action, Store.Selector {

    public static final CarouselStateSelector STATE_SELECTOR = new CarouselStateSelector(0);
    public static final CarouselStateSelector PROGRAMMATIC_STATE_SELECTOR = new CarouselStateSelector(1);

    // The argument is not used.
    public CarouselStateSelector(int kind) {
    }

    @Override
    public void run() {
    }

    @Override
    public Object transform(Object state) {
        // Expects a State, and any other object fails the cast with ClassCastException.
        return ((State) state).programmaticCarouselState();
    }
}
