/*
 * Supplies Android-specific TLS behaviour for the HTTP client on API 29 and above. For each SSL
 * socket it picks the first adapter that matches, both to configure TLS and to read the negotiated
 * protocol. It also builds certificate chain cleaners and answers cleartext questions through the
 * system network security policy.
 */
package net.ralmero.platform

import android.annotation.SuppressLint
import android.os.Build
import android.security.NetworkSecurityPolicy
import okhttp3.Protocol
import okhttp3.internal.tls.CertificateChainCleaner
import tls.ConscryptSocketAdapter
import tls.DeferredSocketAdapter
import tls.DelegatingSocketAdapter
import tls.SocketAdapter
import tls.SocketAdapterFactory
import tls.TrustManagerCleanerFactory
import javax.net.ssl.SSLSocket
import javax.net.ssl.X509TrustManager

class AndroidPlatform : Platform() {

    /**
     * Order matters because find takes the first match. listOfNotNull drops a null result from
     * createIfSupported, and the filter removes unsupported adapters once, at construction.
     */
    private val socketAdapters = listOfNotNull<SocketAdapter>(
        SocketAdapterFactory.createIfSupported(),
        DelegatingSocketAdapter(ConscryptSocketAdapter.factory),
        DelegatingSocketAdapter(DeferredSocketAdapter.buildFactory())
    ).filter {
        it.isSupported
    }

    override fun buildCertificateChainCleaner(trustManager: X509TrustManager): CertificateChainCleaner {
        // Falls back to the base implementation when the factory returns null.
        return TrustManagerCleanerFactory.create(trustManager) ?: super.buildCertificateChainCleaner(
            trustManager
        )
    }

    override fun configureTls(
        sslSocket: SSLSocket,
        hostname: String?,
        protocols: List<Protocol>
    ) {
        // When no adapter matches, nothing is configured and selectProtocol returns null.
        socketAdapters.find { it.matchesSocket(sslSocket) }
            ?.configureTls(sslSocket, hostname, protocols)
    }

    override fun selectProtocol(sslSocket: SSLSocket): String? {
        return socketAdapters.find { it.matchesSocket(sslSocket) }
            ?.getSelectedProtocol(sslSocket)
    }

    @SuppressLint("NewApi")
    override fun isCleartextTrafficPermitted(hostname: String): Boolean {
        return NetworkPolicyHelper.isCleartextTrafficPermitted(NetworkSecurityPolicy.getInstance(), hostname)
    }

    companion object Factory {
        /**
         * Evaluated once, when the companion is initialised.
         */
        val isAndroidSupported: Boolean = isAndroid && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

        fun createIfSupported(): Platform? =
            if (isAndroidSupported) AndroidPlatform() else null
    }
}
