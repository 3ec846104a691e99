package net.ralmero.platform

import okhttp3.Protocol
import okhttp3.internal.tls.CertificateChainCleaner
import javax.net.ssl.SSLSocket
import javax.net.ssl.X509TrustManager

/** TLS hooks of the running platform; this base adds no TLS extensions and allows cleartext. */
open class Platform {
    open fun buildCertificateChainCleaner(trustManager: X509TrustManager): CertificateChainCleaner =
        CertificateChainCleaner.get(*trustManager.acceptedIssuers)

    open fun configureTls(sslSocket: SSLSocket, hostname: String?, protocols: List<Protocol>) {}

    open fun selectProtocol(sslSocket: SSLSocket): String? = null

    open fun isCleartextTrafficPermitted(hostname: String): Boolean = true

    companion object {
        val isAndroid: Boolean = "Dalvik" == System.getProperty("java.vm.name")

        /** ALPN names of [protocols], without HTTP/1.0, which ALPN does not name. */
        fun alpnProtocolNames(protocols: List<Protocol>): List<String> =
            protocols.filter { it != Protocol.HTTP_1_0 }.map { it.toString() }
    }
}
