/*
 * Checks that PushObserver.NONE consumes exactly the six pushed bytes it is given, returns true
 * and leaves the rest.
 */
package http2

import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class PushObserverTest {

    @Test
    fun ignoredPushedDataIsSkippedSoTheNextReadStartsAfterIt() {
        val source = Buffer().writeUtf8("pushedNEXT")
        assertTrue(PushObserver.NONE.onData(3, source, 6, false))
        assertEquals("NEXT", source.readUtf8())
    }
}
