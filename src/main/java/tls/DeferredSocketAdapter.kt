package tls

import net.ralmero.platform.Platform
import okhttp3.Protocol
import javax.net.ssl.SSLSocket

/**
 * Last-resort adapter for sockets no other adapter takes: ALPN through the standard
 * SSLParameters/SSLSocket calls that every provider of Android 10+ and Java 9+ offers.
 */
open class DeferredSocketAdapter : SocketAdapter {
    override fun matchesSocket(sslSocket: SSLSocket): Boolean = true

    override val isSupported: Boolean
        get() = true

    // The protocol is empty when none was negotiated.
    override fun getSelectedProtocol(sslSocket: SSLSocket): String? = sslSocket.applicationProtocol?.ifEmpty { null }

    override fun configureTls(sslSocket: SSLSocket, hostname: String?, protocols: List<Protocol>) {
        sslSocket.sslParameters = sslSocket.sslParameters.apply {
            applicationProtocols = Platform.alpnProtocolNames(protocols).toTypedArray()
        }
    }

    companion object {
        fun buildFactory(): DelegatingSocketAdapter.AdapterFactory = object : DelegatingSocketAdapter.AdapterFactory {
            override fun matchesSocket(sslSocket: SSLSocket): Boolean = true
            override fun create(sslSocket: SSLSocket): SocketAdapter = DeferredSocketAdapter()
        }
    }
}
