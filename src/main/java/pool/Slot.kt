package pool

import kotlin.Unit
import kotlin.coroutines.Continuation

/**
 * A pooled slot. SlotPool passes itself as F to both calls.
 */
abstract class Slot<F> {
    /**
     * Tries to take this slot for [flow]; returns `true` on success.
     */
    abstract fun tryAllocate(flow: F): Boolean

    /**
     * Releases this slot from [flow] and returns the continuations to resume; entries may be null.
     */
    abstract fun detachWaiters(flow: F): Array<Continuation<Unit>?>
}
