package app.queue

import kotlinx.coroutines.channels.ClosedSendChannelException

/** Marks a closed queue; senders meeting it fail with its cause. */
internal class ClosedSend<E>(@JvmField val closeCause: Throwable?) {
    fun sendFailure(): Throwable = closeCause ?: ClosedSendChannelException("Channel was closed")
}
