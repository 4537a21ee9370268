package app.tls

import kotlin.jvm.internal.Lambda
import okhttp3.internal.connection.RealConnection
import java.security.cert.X509Certificate

/**
 * Returns the peer certificates of the connection's handshake as X509 certificates.
 */
class PeerCertificatesSupplier(val connection: RealConnection) : Lambda<Any>(0), () -> Any {
    override fun invoke(): Any {
        val handshake = connection.handshake()!!

        // Throws if no handshake is set, and the cast throws for any peer certificate that is not
        // X509.
        return handshake.peerCertificates.map { it as X509Certificate }
    }
}
