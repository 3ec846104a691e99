/*
 * Exposes three Symbol markers, using suppressions to reach internal kotlinx.coroutines code, to
 * tag null, uninitialized and done states.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")

package pool

import kotlinx.coroutines.internal.Symbol

object SentinelValues {
    @JvmField
    val NULL_MARKER: Symbol = Symbol("NULL")
    @JvmField
    val UNINITIALIZED_MARKER: Symbol = Symbol("UNINITIALIZED")
    @JvmField
    val DONE_MARKER: Symbol = Symbol("DONE")
}
