package pool

import kotlin.Result
import kotlin.Unit

/**
 * Hands out reusable slots under the pool's lock. The array grows but never shrinks.
 */
abstract class SlotPool<S : Slot<*>> {
    protected var slots: Array<S?>? = null
        private set

    /**
     * The number of slots allocated right now.
     */
    private var allocated = 0

    /**
     * The next index that should be probed for [allocateSlot] from the slots array
     * Probes are wrapped around the end of the array
     */
    private var cursor = 0

    protected val allocatedCount: Int
        get() = allocated

    protected abstract fun createSlot(): S

    protected abstract fun createSlotArray(size: Int): Array<S?>

    @Suppress("UNCHECKED_CAST")
    protected fun allocateSlot(): S = synchronized(this) {
        val current = when (val existing = slots) {
            null -> createSlotArray(2).also { slots = it }
            else -> if (allocatedCount >= existing.size) {
                // Doubles the array when every slot is taken (2, 4, 8). copyOf pads the new
                // entries with null, and those slots are created lazily below.
                existing.copyOf(2 * existing.size).also { slots = it }
            } else {
                existing
            }
        }

        var index = cursor
        var slot: S
        while (true) {
            slot = (current[index] ?: createSlot().also { current[index] = it })
            index = (index + 1) % current.size
            if ((slot as Slot<Any>).tryAllocate(this)) {
                break
            }
        }
        // The next probe starts after the slot just taken, so allocations spread around the array.
        cursor = index
        allocated++
        slot
    }


    @Suppress("UNCHECKED_CAST")
    protected fun freeSlot(slot: S) {
        val resumes = synchronized(this) {
            allocated--
            if (allocatedCount == 0) {
                // With no slots in use, probing restarts at index 0.
                cursor = 0
            }
            (slot as Slot<Any>).detachWaiters(this)
        }
        // Resume the detached waiters outside the lock
        for (cont in resumes) {
            cont?.resumeWith(Result.success(Unit))
        }
    }
}
