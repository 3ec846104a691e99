package app.ads.banner

import java.util.Calendar
import java.util.concurrent.TimeUnit

object TimeUtils {

    /**
     * Minutes until today's 10:00, or until 22:00 once 10:00 has passed, or until tomorrow's 10:00
     * once 22:00 has passed. For example, 09:30 gives 30, 15:00 gives 420 and 23:00 gives 660.
     */
    fun getNotificationDelayMinutes(): Long {
        val currentTime = Calendar.getInstance()

        val start = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, 10)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
        }

        val end = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, 22)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
        }

        val now = currentTime.time
        val startTime = start.time
        val endTime = end.time
        // Time until 10:00, or until 22:00 once 10:00 has passed, or until tomorrow's 10:00
        val untilStart = startTime.time - now.time
        val diff = if (untilStart <= 0L) {
            val untilEnd = endTime.time - now.time
            if (untilEnd > 0L) untilEnd else untilStart + TimeUnit.DAYS.toMillis(1)
        } else {
            untilStart
        }

        return TimeUnit.MILLISECONDS.toMinutes(diff)
    }

}
