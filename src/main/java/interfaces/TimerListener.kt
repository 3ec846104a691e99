package interfaces

/**
 * Receives the seconds chosen in the timer dialog (showTimerDialog).
 */
interface TimerListener {
    fun setTimerSeconds(timerVal: Int)
}
