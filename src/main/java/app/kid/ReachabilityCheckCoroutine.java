/*
 * Suspend lambda that checks whether one probe target accepts a TCP connection. The target is
 * picked by index into the parallel host and port arrays of ReachabilityTargets. create builds a
 * fresh instance with the same index, invoke creates one and runs it, and invokeSuspend does the
 * blocking connect and returns the answer as a boxed boolean.
 */
package app.kid;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

@DebugMetadata(c = "ba.bilo.app.android.utils.ConnectivityUtils$Companion$canReachInternet$2", f = "ConnectivityUtils.kt", l = {}, m = "invokeSuspend")
public final class ReachabilityCheckCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int index;

    public ReachabilityCheckCoroutine(int index, Continuation<? super ReachabilityCheckCoroutine> completion) {
        super(2, (Continuation) completion);
        this.index = index;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new ReachabilityCheckCoroutine(this.index, (Continuation) completion);
    }

    @Override
    public Object invoke(Object scope, Object completion) {
        return ((ReachabilityCheckCoroutine) (Object) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the coroutine was resumed with a failure result.
        kotlin.ResultKt.throwOnFailure(result);
        boolean reachable = false;
        try {
            Socket socket = new Socket();
            ReachabilityTargets.Companion companion = ReachabilityTargets.Companion;
            String host = ReachabilityTargets.hosts[this.index];
            Integer port = ReachabilityTargets.ports[this.index];
            // Blocks for up to 5000 ms. A timeout, a refused connection or an unresolvable host
            // raises an IOException and leaves reachable false. An index outside the arrays is not
            // caught.
            socket.connect(new InetSocketAddress(host, port.intValue()), 5000);
            socket.close();
            reachable = true;
        } catch (IOException ignored) {
        }
        return reachable;
    }
}
