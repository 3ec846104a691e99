package tls

import okhttp3.Protocol

import javax.net.ssl.SSLSocket

import net.ralmero.platform.ConscryptPlatform
import net.ralmero.platform.Platform

import org.conscrypt.Conscrypt

/**
 * [SocketAdapter] implementation for Conscrypt-backed TLS sockets.
 *
 * Handles ALPN protocol selection and TLS parameter configuration
 * (session tickets) via the Conscrypt bridge API.
 */
class ConscryptSocketAdapter : SocketAdapter {

    /**
     * Returns `true` if [sslSocket] is a Conscrypt socket.
     *
     * @param sslSocket the socket to check
     */
    override fun matchesSocket(sslSocket: SSLSocket): Boolean {
        return Conscrypt.isConscrypt(sslSocket)
    }

    /**
     * This is the same platform check the factory applies before matching a socket.
     */
    override val isSupported: Boolean
        get() = ConscryptPlatform.isSupported()

    /**
     * Returns the ALPN protocol negotiated on [sslSocket], or `null`
     * if the socket is not a Conscrypt socket.
     *
     * @param sslSocket the socket to query
     */
    override fun getSelectedProtocol(sslSocket: SSLSocket): String? {
        // Sockets that are not Conscrypt sockets get null instead of reaching the Conscrypt call.
        return if (matchesSocket(sslSocket)) Conscrypt.getApplicationProtocol(sslSocket) else null
    }

    /**
     * Enables session tickets and sets ALPN protocols on Conscrypt sockets.
     *
     * @param sslSocket  the socket to configure
     * @param hostname   the server hostname (not used here)
     * @param protocols  the protocols to propose during ALPN negotiation
     */
    override fun configureTls(sslSocket: SSLSocket, hostname: String?, protocols: List<Protocol>) {
        if (matchesSocket(sslSocket)) {
            // Session tickets let later handshakes resume without relying on a server-side session
            // cache.
            Conscrypt.setUseSessionTickets(sslSocket, true)

            val names = Platform.alpnProtocolNames(protocols).toTypedArray()
            // Conscrypt takes the ALPN list as a String array, in the order given by protocols.
            Conscrypt.setApplicationProtocols(sslSocket, names)
        }
    }

    companion object {
        /**
         * A [DelegatingSocketAdapter.AdapterFactory]
         * that creates a [ConscryptSocketAdapter]
         * for platforms that support Conscrypt and Conscrypt is available
         * on the JVM.
         */
        val factory: DelegatingSocketAdapter.AdapterFactory = object : DelegatingSocketAdapter.AdapterFactory {

            /**
             * The current platform is Conscrypt-capable and the socket
             * is a Conscrypt socket.
             */
            override fun matchesSocket(sslSocket: SSLSocket): Boolean = ConscryptPlatform.isSupported() && Conscrypt.isConscrypt(sslSocket)

            // Each call returns a new stateless adapter, and DelegatingSocketAdapter keeps only
            // the first one it gets.
            override fun create(sslSocket: SSLSocket): SocketAdapter {
                return ConscryptSocketAdapter()
            }
        }
    }
}
