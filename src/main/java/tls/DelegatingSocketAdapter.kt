package tls

import okhttp3.Protocol

import javax.net.ssl.SSLSocket

/**
 * Defers to a concrete [SocketAdapter] determined by a [AdapterFactory].
 *
 * @property socketAdapterFactory determines whether a socket matches and creates
 *                                the appropriate [SocketAdapter] instance
 */
class DelegatingSocketAdapter(private val socketAdapterFactory: AdapterFactory) : SocketAdapter {

    /** The lazily resolved adapter for the current socket, or `null` if no match. */
    private var delegate: SocketAdapter? = null

    /**
     * Synchronized so that concurrent first calls create at most one delegate.
     */
    @Synchronized
    private fun getDelegate(sslSocket: SSLSocket): SocketAdapter? {
        // Once set, the delegate is reused for every later socket without asking the factory
        // again. While it is null, each call retries the match.
        if (delegate == null && socketAdapterFactory.matchesSocket(sslSocket)) {
            delegate = socketAdapterFactory.create(sslSocket)
        }
        return delegate
    }

    override fun matchesSocket(sslSocket: SSLSocket): Boolean {
        return socketAdapterFactory.matchesSocket(sslSocket)
    }

    override fun getSelectedProtocol(sslSocket: SSLSocket): String? {
        return getDelegate(sslSocket)?.getSelectedProtocol(sslSocket)
    }

    override fun configureTls(sslSocket: SSLSocket, hostname: String?, protocols: List<Protocol>) {
        getDelegate(sslSocket)?.configureTls(sslSocket, hostname, protocols)
    }

    /**
     * Always true, because support is decided per socket through the factory's matchesSocket.
     */
    override val isSupported: Boolean
        get() = true

    /**
     * Factory for creating [SocketAdapter] instances that match specific socket types.
     */
    interface AdapterFactory {
        /**
         * Returns `true` if this factory can produce an adapter for [sslSocket].
         *
         * @param sslSocket the socket to check
         * @return `true` if the adapter factory matches
         */
        fun matchesSocket(sslSocket: SSLSocket): Boolean

        /**
         * Creates a [SocketAdapter] for [sslSocket].
         *
         * @param sslSocket the socket to wrap
         * @return a new [SocketAdapter] instance
         */
        fun create(sslSocket: SSLSocket): SocketAdapter
    }
}
