package tls

import java.lang.reflect.Method

/**
 * Reflective wrapper around `dalvik.system.CloseGuard`.
 *
 * Obtained via [CloseGuardHelper.Factory.create].
 * When `dalvik.system.CloseGuard` is absent,
 * all methods degrade gracefully.
 *
 * @property getMethod      `CloseGuard.get()` static method
 * @property openMethod     `CloseGuard.open(String)` instance method
 * @property warnIfOpenMethod `CloseGuard.warnIfOpen()` instance method
 */
class CloseGuardHelper(
    private val getMethod: Method?,
    private val openMethod: Method?,
    private val warnIfOpenMethod: Method?
) {

    /**
     * Calls `CloseGuard.get()` and `open(closer)` on the retrieved instance.
     *
     * @param closer the name passed to `open`
     * @return the guard instance, or `null` if reflection failed
     */
    fun openCloseGuard(closer: String): Any? {
        return if (getMethod != null) {
            try {
                val closeGuardInstance = getMethod.invoke(null)
                // create resolves the three methods all together or leaves all null, so openMethod
                // is set whenever getMethod is. Any failure in get or open returns null, and the
                // caller then holds no guard.
                openMethod!!.invoke(closeGuardInstance, closer)
                closeGuardInstance
            } catch (e: Exception) {
                null
            }
        } else {
            null
        }
    }

    /**
     * Calls `CloseGuard.warnIfOpen()` on the guard instance.
     *
     * @param closeGuardInstance the guard returned by [openCloseGuard]
     * @return `true` if the call succeeded, `false` if there is no guard instance or reflection failed
     */
    fun warnIfOpen(closeGuardInstance: Any?): Boolean {
        var reported = false
        if (closeGuardInstance != null) {
            try {
                // A non-null instance normally comes from openCloseGuard, which implies the
                // methods were resolved. Exceptions from invoke are swallowed and reported as
                // false.
                warnIfOpenMethod!!.invoke(closeGuardInstance)
                reported = true
            } catch (ignored: Exception) {
            }

        }
        return reported
    }

    /**
     * Resolves the reflection handles and
     * returns a [CloseGuardHelper] with the discovered methods (or `null` fields
     * when the API is unavailable).
     */
    companion object Factory {

        fun create(): CloseGuardHelper {
            var closeGuardGetMethod: Method? = null
            var closeGuardOpenMethod: Method? = null
            var closeGuardWarnIfOpenMethod: Method? = null

            try {
                // Off Android this throws ClassNotFoundException, which the catch below absorbs.
                val closeGuardClass = Class.forName("dalvik.system.CloseGuard")
                closeGuardGetMethod = closeGuardClass.getMethod("get")
                closeGuardOpenMethod = closeGuardClass.getMethod("open", String::class.java)
                closeGuardWarnIfOpenMethod = closeGuardClass.getMethod("warnIfOpen")
            } catch (ignored: Exception) {
                // CloseGuard not available — all methods are left null
                closeGuardGetMethod = null
                // Resetting all three also covers a partial lookup, such as get found but open
                // missing, so the helper is fully disabled rather than half working.
                closeGuardOpenMethod = null
                closeGuardWarnIfOpenMethod = null
            }

            return CloseGuardHelper(closeGuardGetMethod, closeGuardOpenMethod, closeGuardWarnIfOpenMethod)
        }
    }
}
