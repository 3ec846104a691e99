package formatting

import java.util.Locale

object TimeFormatter {
    /**
     * Milliseconds as mm:ss, or h:mm:ss from one hour on; e.g. 65_432 gives "01:05".
     */
    fun format(ms: Long): String {
        val seconds = ms / 1000
        val hours = seconds / 3600
        return if (hours > 0) {
            String.format(Locale.US, "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60)
        } else {
            String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60)
        }
    }
}
