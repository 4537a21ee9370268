/*
 * Checks TLS helpers used with OkHttp under Robolectric: the Bouncy Castle and Conscrypt socket
 * adapters, AndroidCertificateCleaner and PeerCertificatesSupplier. The adapter test sets ALPN on
 * a Bouncy Castle socket and checks that each adapter claims only its own provider's sockets. The
 * cleaner test passes a trust manager that records its call and either returns a chain or refuses
 * it. The last test expects a connection that never made a handshake to fail when its peer
 * certificates are asked for.
 */
package tls.platform

import android.net.http.X509TrustManagerExtensions
import app.tls.PeerCertificatesSupplier
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.Socket
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import java.util.concurrent.TimeUnit
import javax.net.SocketFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.SSLSocket
import javax.net.ssl.X509TrustManager
import okhttp3.Address
import okhttp3.Authenticator
import okhttp3.ConnectionSpec
import okhttp3.Dns
import okhttp3.Protocol
import okhttp3.Route
import okhttp3.internal.concurrent.TaskRunner
import okhttp3.internal.connection.RealConnection
import okhttp3.internal.connection.RealConnectionPool
import okhttp3.internal.platform.Platform
import org.bouncycastle.jsse.BCSSLSocket
import org.bouncycastle.jsse.provider.BouncyCastleJsseProvider
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class TlsPlatformTest {
    /**
     * The order of protocols here is the ALPN order that is checked on the socket.
     */
    private val protocols = listOf(Protocol.HTTP_2, Protocol.HTTP_1_1)

    @Test
    fun bouncyCastleAdapterConfiguresAlpnOnItsOwnSocketsOnly() {
        // OkHttp picks its platform before any adapter asks about Conscrypt, as a client would.
        Platform.get()
        val context = SSLContext.getInstance("TLS", BouncyCastleJsseProvider())
        // Null arguments make the context use its default key and trust managers.
        context.init(null, null, null)
        val bcSocket = context.socketFactory.createSocket() as SSLSocket
        val adapter = BouncyCastleSocketAdapter.FACTORY.create(bcSocket)

        // Conscrypt's adapter leaves sockets of other providers alone.
        val conscrypt = ConscryptSocketAdapter()
        assertFalse(ConscryptSocketAdapter.FACTORY.matchesSocket(bcSocket))
        conscrypt.configureTlsExtensions(bcSocket, "bilo.test", protocols)
        // No ALPN protocols were set on the socket.
        assertEquals(0, bcSocket.sslParameters.applicationProtocols.size)
        assertNull(conscrypt.getSelectedProtocol(bcSocket))

        assertTrue(BouncyCastleSocketAdapter.FACTORY.matchesSocket(bcSocket))
        adapter.configureTlsExtensions(bcSocket, "bilo.test", protocols)
        // ALPN uses the wire names, in the order the protocols were given.
        assertArrayEquals(arrayOf("h2", "http/1.1"), (bcSocket as BCSSLSocket).parameters.applicationProtocols)
        // Nothing is negotiated before a handshake.
        assertNull(adapter.getSelectedProtocol(bcSocket))
        // A socket from the default provider is not a Bouncy Castle socket, so the adapter does
        // not claim it.
        assertFalse(adapter.matchesSocket(SSLContext.getDefault().socketFactory.createSocket() as SSLSocket))
    }

    /** Duck-typed as X509TrustManagerExtensions expects: it returns the chain it verified. */
    class RecordingTrustManager(private val verified: List<X509Certificate>?) : X509TrustManager {
        /**
         * Records the auth type, host and chain length of the last check.
         */
        var checked: String? = null

        fun checkServerTrusted(chain: Array<X509Certificate>, authType: String, host: String): List<X509Certificate> {
            checked = "$authType $host ${chain.size}"
            // A null chain passed in stands for refusal, and makes the check throw.
            return verified ?: throw CertificateException("untrusted")
        }

        override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) {}
        override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) {}
        override fun getAcceptedIssuers(): Array<X509Certificate> = arrayOf()
    }

    @Test
    fun certificateCleanerReturnsThePlatformChainAndWrapsTrustFailures() {
        val verified = ArrayList<X509Certificate>()
        val trusting = RecordingTrustManager(verified)
        val cleaner = AndroidCertificateCleaner(trusting, X509TrustManagerExtensions(trusting))
        // The cleaner returns the very list the trust manager verified, not a copy.
        assertSame(verified, cleaner.clean(listOf(), "bilo.test"))
        // The cleaner passed RSA as the auth type and a chain of length 0.
        assertEquals("RSA bilo.test 0", trusting.checked)

        val refusing = RecordingTrustManager(null)
        try {
            AndroidCertificateCleaner(refusing, X509TrustManagerExtensions(refusing)).clean(listOf(), "bilo.test")
            throw AssertionError("expected SSLPeerUnverifiedException")
        } catch (e: SSLPeerUnverifiedException) {
            // The trust failure comes back as SSLPeerUnverifiedException with the same message and
            // the original exception as its cause.
            assertEquals("untrusted", e.message)
            assertTrue(e.cause is CertificateException)
        }
    }

    @Test(expected = NullPointerException::class)
    fun peerCertificatesNeedAHandshake() {
        // A cleartext HTTP/1.1 address, so no TLS is set up for it.
        val address = Address(
            "bilo.test", 443, Dns.SYSTEM, SocketFactory.getDefault(), null, null, null,
            Authenticator.NONE, null, listOf(Protocol.HTTP_1_1), listOf(ConnectionSpec.CLEARTEXT),
            ProxySelector.getDefault()
        )
        val route = Route(address, Proxy.NO_PROXY, InetSocketAddress.createUnresolved("bilo.test", 443))
        val pool = RealConnectionPool(TaskRunner.INSTANCE, 1, 1, TimeUnit.MINUTES)
        // The connection wraps an unconnected Socket with no handshake, and the supplier is
        // expected to throw NullPointerException.
        PeerCertificatesSupplier(RealConnection.newTestConnection(pool, route, Socket(), 0L)).invoke()
    }
}
