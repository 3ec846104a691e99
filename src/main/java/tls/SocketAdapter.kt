package tls

import okhttp3.Protocol

import javax.net.ssl.SSLSocket

/**
 * Abstraction over platform-specific TLS SPI invocation (e.g. Conscrypt).
 *
 * Implementations handle `SSLSocket` configuration and ALPN
 * protocol negotiation details.
 */
interface SocketAdapter {

    /**
     * Indicates whether this adapter can manipulate the specified [sslSocket].
     *
     * @param sslSocket the socket to check
     * @return `true` if this adapter can configure or query the socket
     */
    fun matchesSocket(sslSocket: SSLSocket): Boolean

    /**
     * Returns `true` if this platform supports the adapter, i.e. the necessary classes etc. were found
     */
    val isSupported: Boolean

    /**
     * Returns the protocol negotiated by ALPN, or `null` if no protocol was negotiated.
     *
     * @param sslSocket the handshaking socket
     */
    fun getSelectedProtocol(sslSocket: SSLSocket): String?

    /**
     * Configures the socket's TLS protocol settings, where supported.
     *
     * @param sslSocket  socket to configure
     * @param hostname   the server hostname
     * @param protocols  the protocols to propose during ALPN negotiation
     */
    fun configureTls(sslSocket: SSLSocket, hostname: String?, protocols: List<Protocol>)
}
