package app.kid;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Adapts a nullable callback to a Function0. With a null callback, invoke does nothing and returns
 * Unit.
 */
public final class OnConfirmCallback extends Lambda implements Function0 {
    public final Function0<Unit> $callback;

    public OnConfirmCallback(Function0<Unit> function0) {
        super(0);
        this.$callback = function0;
    }

    @Override
    public Object invoke() {
        Function0<Unit> function0 = this.$callback;
        if (function0 != null) {
            function0.invoke();
        }
        return Unit.INSTANCE;
    }
}
