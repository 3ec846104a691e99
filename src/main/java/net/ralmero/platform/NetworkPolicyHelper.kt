/*
 * Asks the given NetworkSecurityPolicy whether plain-text traffic to hostname is allowed.
 */
package net.ralmero.platform

import android.security.NetworkSecurityPolicy

object NetworkPolicyHelper {
    fun isCleartextTrafficPermitted(policy: NetworkSecurityPolicy, hostname: String): Boolean =
        policy.isCleartextTrafficPermitted(hostname)
}
