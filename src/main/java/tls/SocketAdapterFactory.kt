/*
 * Only on Android platforms it reports as supported, builds an adapter that takes just the
 * platform's own TLS sockets, switches on session tickets for them and keeps
 * DeferredSocketAdapter's standard ALPN handling.
 */
package tls

import android.net.ssl.SSLSockets
import net.ralmero.platform.AndroidPlatform
import okhttp3.Protocol
import javax.net.ssl.SSLSocket

object SocketAdapterFactory {
    /** The adapter for the platform's own TLS sockets (android.net.ssl, Android 10+), else null. */
    fun createIfSupported(): SocketAdapter? = if (!AndroidPlatform.isAndroidSupported) null else object : DeferredSocketAdapter() {
        override fun matchesSocket(sslSocket: SSLSocket): Boolean = SSLSockets.isSupportedSocket(sslSocket)

        override fun configureTls(sslSocket: SSLSocket, hostname: String?, protocols: List<Protocol>) {
            // Tickets are set first through SSLSockets; super.configureTls then writes the ALPN
            // names through the socket's SSLParameters.
            SSLSockets.setUseSessionTickets(sslSocket, true)
            super.configureTls(sslSocket, hostname, protocols)
        }
    }
}
