/*
 * Adds a handler for elements that never reach a receiver: a successful remove, or a direct
 * callUndeliveredHandler call, passes the element and the continuation's context to
 * onUndeliveredElement.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.queue

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.internal.callUndeliveredElement

internal class SendElementWithHandler<E>(
    element: E,
    cont: CancellableContinuation<Unit>,
    @JvmField public val onUndeliveredElement: (E) -> Unit
) : SendElement<E>(element, cont) {
    override fun callUndeliveredHandler() {
        onUndeliveredElement.callUndeliveredElement(getElement(), cont.context)
    }

    // Once the node is removed, the element is handed to the undelivered handler.
    override fun remove(): Boolean {
        // A failed removal skips the handler, so it fires only when this call removes the node.
        if (!super.remove()) {
            return false
        }
        callUndeliveredHandler()
        return true
    }
}
