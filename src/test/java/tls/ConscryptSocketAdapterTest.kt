/*
 * Checks that a DelegatingSocketAdapter over ConscryptSocketAdapter's factory sets ALPN on a
 * Conscrypt socket, matches only that socket, and reports no protocol for a JDK one.
 */
package tls

import okhttp3.Protocol
import org.conscrypt.Conscrypt
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocket

class ConscryptSocketAdapterTest {

    @Test
    fun configuresAlpnOnConscryptSocketsOnlyAndLeavesOthersAlone() {
        // Null key managers, trust managers and random mean the defaults, enough for a socket that
        // is never connected.
        val conscryptSocket = SSLContext.getInstance("TLS", Conscrypt.newProvider()).apply { init(null, null, null) }
            .socketFactory.createSocket() as SSLSocket
        val jdkSocket = SSLContext.getDefault().socketFactory.createSocket() as SSLSocket
        val adapter = DelegatingSocketAdapter(ConscryptSocketAdapter.factory)

        adapter.configureTls(conscryptSocket, "example.test", listOf(Protocol.HTTP_2, Protocol.HTTP_1_1))
        // Protocols reach the socket as their ALPN names, in the given order.
        assertArrayEquals(arrayOf("h2", "http/1.1"), Conscrypt.getApplicationProtocols(conscryptSocket))

        assertTrue(adapter.matchesSocket(conscryptSocket))
        assertFalse(adapter.matchesSocket(jdkSocket))
        assertNull(ConscryptSocketAdapter().getSelectedProtocol(jdkSocket))
    }
}
