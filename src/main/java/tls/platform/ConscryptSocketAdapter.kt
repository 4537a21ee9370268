/*
 * Serves Conscrypt sockets for OkHttp. FACTORY selects this adapter only when the Conscrypt
 * platform is supported and the socket belongs to Conscrypt. Configuring a matching socket turns
 * on session tickets and sets its ALPN protocol names. getSelectedProtocol asks Conscrypt which
 * protocol was negotiated.
 */
package tls.platform

import okhttp3.Protocol
import okhttp3.internal.platform.ConscryptPlatform
import okhttp3.internal.platform.Platform
import okhttp3.internal.platform.android.DeferredSocketAdapter
import okhttp3.internal.platform.android.SocketAdapter
import org.conscrypt.Conscrypt
import javax.net.ssl.SSLSocket

class ConscryptSocketAdapter : SocketAdapter {
  companion object {

    @JvmField
    val FACTORY =object : DeferredSocketAdapter.Factory {
      override fun matchesSocket(sslSocket: SSLSocket): Boolean {
        return ConscryptPlatform.isSupported && Conscrypt.isConscrypt(sslSocket)
      }

      override fun create(sslSocket: SSLSocket): SocketAdapter =
          ConscryptSocketAdapter()
    }
  }

  override fun matchesSocket(socket: SSLSocket) = Conscrypt.isConscrypt(socket)

  override fun getSelectedProtocol(socket: SSLSocket) =
    when {
      // A socket from another provider gives null instead of an error.
      matchesSocket(socket) -> Conscrypt.getApplicationProtocol(socket)
      else -> null
    }

  override fun isSupported() = ConscryptPlatform.isSupported

  override fun configureTlsExtensions(
    socket: SSLSocket,
    hostname: String?,
    protocols: List<Protocol>,
  ) {
    // Sockets that Conscrypt does not own are left unchanged.
    if (matchesSocket(socket)) {
      Conscrypt.setUseSessionTickets(socket, true)
      Conscrypt.setApplicationProtocols(socket, Platform.alpnProtocolNames(protocols).toTypedArray())
    }
  }

}
