/*
 * Shares a single zero-length array of nullable Unit continuations for empty results.
 */
package pool

import kotlin.Unit
import kotlin.coroutines.Continuation

object EmptyContinuations {
    @JvmField
    val EMPTY = arrayOfNulls<Continuation<Unit>>(0)
}
