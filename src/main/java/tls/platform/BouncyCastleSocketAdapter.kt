/*
 * Serves BouncyCastle JSSE sockets for OkHttp. FACTORY lets a deferred adapter choose this class
 * only when the BouncyCastle platform is usable and the socket is a BCSSLSocket. The adapter then
 * sets ALPN protocol names through the socket's parameters and reads back the negotiated protocol.
 */
package tls.platform

import okhttp3.Protocol
import okhttp3.internal.platform.BouncyCastlePlatform
import okhttp3.internal.platform.Platform
import okhttp3.internal.platform.android.DeferredSocketAdapter
import okhttp3.internal.platform.android.SocketAdapter
import org.bouncycastle.jsse.BCSSLSocket
import javax.net.ssl.SSLSocket

/** A [SocketAdapter] for sockets of the BouncyCastle JSSE provider. */
class BouncyCastleSocketAdapter : SocketAdapter {
  companion object {
    @JvmField
    val FACTORY =object : DeferredSocketAdapter.Factory {
      override fun matchesSocket(sslSocket: SSLSocket): Boolean {
        return BouncyCastlePlatform.isSupported && sslSocket is BCSSLSocket
      }

      override fun create(sslSocket: SSLSocket): SocketAdapter =
          BouncyCastleSocketAdapter()
    }
  }

  override fun matchesSocket(socket: SSLSocket) = socket is BCSSLSocket

  /**
   * The cast is unchecked, so only sockets that matchesSocket accepts may be passed in. A null or
   * empty result means no protocol was negotiated.
   */
  override fun getSelectedProtocol(socket: SSLSocket) =
    when (val protocol = (socket as BCSSLSocket).applicationProtocol) {
      null, "" -> null
      else -> protocol
    }
  override fun isSupported() = BouncyCastlePlatform.isSupported

  override fun configureTlsExtensions(
    socket: SSLSocket,
    hostname: String?,
    protocols: List<Protocol>,
  ) {
    // Sockets from other providers are left unchanged rather than rejected.
    if (matchesSocket(socket)) {
      val bcSocket = socket as BCSSLSocket
      // The parameters are read, edited and assigned back, so the new ALPN list is applied to the
      // socket.
      val sslParameters = bcSocket.parameters
      sslParameters.applicationProtocols =
        Platform.alpnProtocolNames(protocols).toTypedArray()
      bcSocket.parameters = sslParameters
    }
  }

}
