/*
 * Checks merge: the other side's set values replace ours, ours stay where it set nothing, and an
 * id of COUNT + 3 adds no entry.
 */
package http2

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class SettingsTest {

    @Test
    fun mergeTakesOnlyTheOtherSideSetValuesAndDropsUnknownIds() {
        val mine = Settings().set(Settings.HEADER_TABLE_SIZE, 4096).set(Settings.MAX_FRAME_SIZE, 16384)
        val theirs = Settings().set(Settings.MAX_FRAME_SIZE, 32768).set(Settings.COUNT + 3, 1)
        mine.merge(theirs)
        assertEquals(4096, mine.headerTableSize)
        assertEquals(32768, mine.getMaxFrameSize(0))
        // Just HEADER_TABLE_SIZE and MAX_FRAME_SIZE are set.
        assertEquals(2, mine.size())
        assertFalse(mine.isSet(Settings.INITIAL_WINDOW_SIZE))
        assertEquals(Settings.DEFAULT_INITIAL_WINDOW_SIZE, mine.getInitialWindowSize())
        assertEquals(Int.MAX_VALUE, mine.getMaxConcurrentStreams())
    }
}
