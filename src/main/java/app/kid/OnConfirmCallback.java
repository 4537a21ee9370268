/*
 * Adapts a possibly null no-argument callback to a Kotlin Function0. invoke runs the callback only
 * when it exists and always returns Unit.
 */
package app.kid;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class OnConfirmCallback extends Lambda implements Function0 {
    public final Function0<Unit> callback;

    public OnConfirmCallback(Function0<Unit> callback) {
        super(0);
        this.callback = callback;
    }

    @Override
    public Object invoke() {
        Function0<Unit> action = this.callback;
        if (action != null) {
            action.invoke();
        }
        return Unit.INSTANCE;
    }
}
