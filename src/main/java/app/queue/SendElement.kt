/*
 * Holds one element and the suspended sender's continuation so a queue can resume or fail that
 * sender. Resuming takes two steps: tryResumeSend claims the continuation and hands back
 * RESUME_TOKEN, and completeResumeSend then finishes it with that same token.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalCoroutinesApi::class)

package app.queue

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.RESUME_TOKEN
import kotlinx.coroutines.classSimpleName
import kotlinx.coroutines.hexAddress
import kotlinx.coroutines.internal.OpDescriptor
import kotlinx.coroutines.internal.Symbol

internal open class SendElement<E>(
    private val element: E,
    @JvmField val cont: CancellableContinuation<Unit>
) : SendOperation() {

    override fun tryResumeSend(otherOp: OpDescriptor?): Symbol? {
        // A null from tryResume makes this return null; otherwise the fixed RESUME_TOKEN is returned,
        // not the value from tryResume.
        cont.tryResume(Unit, otherOp) ?: return null
        return RESUME_TOKEN
    }

    override fun completeResumeSend() {
        cont.completeResume(RESUME_TOKEN)
    }

    override fun resumeSendClosed(closed: ClosedSend<*>) {
        // The failure from sendFailure makes the suspended send throw instead of returning
        // normally.
        cont.resumeWith(Result.failure(closed.sendFailure()))
    }

    override fun getElement(): E = element

    override fun toString(): String = "$classSimpleName@$hexAddress(${getElement()})"
}
