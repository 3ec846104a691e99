package app.queue

import a2.k_2
import kotlinx.coroutines.internal.t_2

internal class SendElementWithHandler<E>(
    element: E,
    cont: k_2<Unit>,
    @JvmField public val onUndeliveredElement: (E) -> Unit
) : SendElement<E>(element, cont) {
    override fun callUndeliveredHandler() {
        t_2.b(onUndeliveredElement, getElement(), cont.context)
    }

    // Once the node is removed, the element is handed to the undelivered handler.
    override fun s(): Boolean {
        if (!super.s()) {
            return false
        }
        callUndeliveredHandler()
        return true
    }
}
