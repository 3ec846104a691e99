package app.queue

import a2.j0_2
import a2.k_2
import kotlinx.coroutines.internal.y_2

internal open class SendElement<E>(
    private val element: E,
    @JvmField val cont: k_2<Unit>
) : SendOperation() {

    override fun tryResumeSend(otherOp: kotlinx.coroutines.internal.m_2.b_2?): y_2? {
        // A null from cont.a makes this return null; otherwise the fixed a2.m_2.a is returned, not
        // the value from cont.a.
        val token = cont.a(Unit, null) ?: return null
        return a2.m_2.a
    }

    override fun completeResumeSend() {
        cont.o(a2.m_2.a)
    }

    override fun resumeSendClosed(closed: ClosedSend<*>) {
        // A closed queue fails the waiting sender with closed.sendFailure() instead of resuming it
        // with Unit.
        cont.resumeWith(Result.failure(closed.sendFailure()))
    }

    override fun getElement(): E = element

    override fun toString(): String = "${j0_2.a(this)}@${j0_2.b(this)}(${getElement()})"
}
