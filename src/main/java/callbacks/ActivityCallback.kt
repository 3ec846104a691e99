package callbacks

/**
 * Told by BaseBindingActivity once the billing and consent step has finished.
 */
interface ActivityCallback {
    fun onComplete()
}
