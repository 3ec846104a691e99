package tls

import android.net.http.X509TrustManagerExtensions
import okhttp3.internal.tls.CertificateChainCleaner
import java.security.cert.Certificate
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.X509TrustManager

object TrustManagerCleanerFactory {
    /**
     * A cleaner that lets the platform's trust manager extensions build the trusted chain, or null
     * when they do not take [trustManager].
     */
    fun create(trustManager: X509TrustManager): CertificateChainCleaner? = try {
        val extensions = X509TrustManagerExtensions(trustManager)
        object : CertificateChainCleaner() {
            override fun clean(chain: List<Certificate>, hostname: String): List<Certificate> = try {
                extensions.checkServerTrusted(chain.map { it as X509Certificate }.toTypedArray(), "RSA", hostname)
            } catch (e: CertificateException) {
                throw SSLPeerUnverifiedException(e.message).apply { initCause(e) }
            }
        }
    } catch (e: IllegalArgumentException) {
        null
    }
}
