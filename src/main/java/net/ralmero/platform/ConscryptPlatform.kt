package net.ralmero.platform

import org.conscrypt.Conscrypt

object ConscryptPlatform {
    /** Whether Conscrypt is on the class path and its native part loads here. */
    fun isSupported(): Boolean = try {
        Conscrypt.isAvailable()
    } catch (e: LinkageError) {
        false
    }
}
