@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalCoroutinesApi::class)

package app.queue

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.internal.LockFreeLinkedListNode
import kotlinx.coroutines.internal.OpDescriptor
import kotlinx.coroutines.internal.Symbol

/**
 * A sender waiting in the queue: it is resumed by a receiver taking its element, or failed when
 * the queue closes.
 */
internal abstract class SendOperation : LockFreeLinkedListNode() {
    abstract fun getElement(): Any?
    abstract fun tryResumeSend(otherOp: OpDescriptor?): Symbol?
    abstract fun completeResumeSend()
    abstract fun resumeSendClosed(closed: ClosedSend<*>)
    open fun callUndeliveredHandler() {}
}
