package app.kid;

import kotlin.jvm.internal.DefaultConstructorMarker;

// host and port pairs probed to check for internet access
public final class ReachabilityTargets {
    public static final Companion Companion = new Companion(null);
    /**
     * hosts and ports are parallel arrays. The same index pairs a host with its port, so both must
     * keep the same length.
     */
    public static final String[] hosts = {"8.8.8.8", "google.com"};
    public static final Integer[] ports = {53, 80};

    public static final class Companion {

        public Companion(DefaultConstructorMarker marker) {
        }
    }
}
