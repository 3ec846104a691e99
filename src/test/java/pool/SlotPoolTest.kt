/*
 * Drives SlotPool through a subclass whose slots hold one owner and one waiting continuation,
 * checking that the slot array doubles when full, freed slots come back, and freeing resumes the
 * slot's waiter.
 */
package pool

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext

class SlotPoolTest {

    private class TestSlot : Slot<Any>() {
        var owner: Any? = null
        var waiter: Continuation<Unit>? = null
        /**
         * Succeeds only on an unowned slot, then records the caller as owner.
         */
        override fun tryAllocate(flow: Any) = (owner == null).also { if (it) owner = flow }
        override fun detachWaiters(flow: Any): Array<Continuation<Unit>?> {
            owner = null
            return arrayOf(waiter)
        }
    }

    private class TestPool : SlotPool<TestSlot>() {
        override fun createSlot() = TestSlot()
        override fun createSlotArray(size: Int) = arrayOfNulls<TestSlot>(size)
        fun take() = allocateSlot()
        fun release(slot: TestSlot) = freeSlot(slot)
        val size get() = slots!!.size
    }

    @Test
    fun growsWhenFullReusesFreedSlotsAndResumesTheirWaiters() {
        val pool = TestPool()
        pool.take()
        val b = pool.take()
        assertEquals(2, pool.size)
        // Both slots are owned, so the third take grows the array from 2 to 4.
        pool.take()
        assertEquals(4, pool.size)

        var resumed = false
        b.waiter = Continuation(EmptyCoroutineContext) { resumed = true }
        pool.release(b)
        assertTrue(resumed)
        // The next take after freeing b yields some other slot; the one after gets b back with no
        // growth.
        assertNotSame(b, pool.take())
        assertSame(b, pool.take())
        assertEquals(4, pool.size)
    }

    @Test
    fun probingRestartsAtTheFirstSlotOnceAllAreFree() {
        val pool = TestPool()
        val a = pool.take()
        pool.release(a)
        assertSame(a, pool.take())
    }
}
