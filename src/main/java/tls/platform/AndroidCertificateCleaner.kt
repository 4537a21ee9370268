/*
 * Connects Android's trust checking to OkHttp's chain cleaning. The peer chain goes to
 * X509TrustManagerExtensions.checkServerTrusted with auth type "RSA" and the hostname, and the
 * chain that call returns becomes the result. A rejected chain is reported as
 * SSLPeerUnverifiedException, with the original CertificateException kept as its cause. Two
 * cleaners are equal only when they hold the same trust manager instance.
 */
package tls.platform

import android.net.http.X509TrustManagerExtensions
import okhttp3.internal.tls.CertificateChainCleaner
import java.security.cert.Certificate
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.X509TrustManager

class AndroidCertificateCleaner(
  val trustManager: X509TrustManager,
  val extensions: X509TrustManagerExtensions,
) : CertificateChainCleaner() {
  @Throws(SSLPeerUnverifiedException::class)
  override fun clean(
    chain: List<Certificate>,
    hostname: String,
  ): List<Certificate> = try {
    extensions.checkServerTrusted(
      (chain as List<X509Certificate>).toTypedArray(),
      "RSA",
      hostname,
    )
  } catch (ce: CertificateException) {
    val ssle = SSLPeerUnverifiedException(ce.message)
    ssle.initCause(ce)
    throw ssle
  }

  override fun equals(other: Any?) =
    other is AndroidCertificateCleaner && other.trustManager === trustManager

  override fun hashCode(): Int = System.identityHashCode(trustManager)

}
