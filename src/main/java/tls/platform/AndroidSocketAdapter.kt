/*
 * Drives TLS sockets through android.net.ssl.SSLSockets. It accepts only the sockets SSLSockets
 * reports as supported. It turns on session tickets, sets ALPN protocol names through
 * SSLParameters and reads back the negotiated protocol.
 */
package tls.platform

import android.annotation.SuppressLint
import android.net.ssl.SSLSockets
import android.os.Build
import okhttp3.Protocol
import okhttp3.internal.platform.Platform
import okhttp3.internal.platform.android.SocketAdapter
import java.io.IOException
import javax.net.ssl.SSLSocket

/**
 * A [SocketAdapter] that relies on Android APIs to configure and interrogate TLS connections.
 */
@SuppressLint("NewApi")
class AndroidSocketAdapter : SocketAdapter {
  override fun matchesSocket(socket: SSLSocket) = SSLSockets.isSupportedSocket(socket)

  @SuppressLint("NewApi")
  override fun getSelectedProtocol(socket: SSLSocket) =
    when (val protocol = socket.applicationProtocol) {
      // A null or empty applicationProtocol means no protocol was negotiated, and both cases are
      // reported as null.
      null, "" -> null
      else -> protocol
    }

  override fun isSupported() = PlatformCheck.isSupported()

  @SuppressLint("NewApi")
  override fun configureTlsExtensions(
    socket: SSLSocket,
    hostname: String?,
    protocols: List<Protocol>,
  ) {
    try {
      SSLSockets.setUseSessionTickets(socket, true)
      // The parameters are read, changed and assigned back as a whole, because the object returned
      // by sslParameters is a copy.
      val sslParameters = socket.sslParameters
      sslParameters.applicationProtocols = Platform.alpnProtocolNames(protocols).toTypedArray()
      socket.sslParameters = sslParameters
    } catch (e: IllegalArgumentException) {
      // Platform argument errors are rethrown as IOException, so callers treat them as a
      // connection failure.
      throw IOException("Android internal error", e)
    }
  }

  /** Supported only on Android at API level 29 or later. */
  object PlatformCheck {
    @JvmStatic
    fun isSupported(): Boolean {
      return Platform.isAndroid && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
    }
  }

}
