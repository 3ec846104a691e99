package testsupport

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin
import org.robolectric.shadows.ShadowEnvironment

/** Robolectric has no external media volume: give every test one before the application starts. */
class ExternalMediaDir : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        ShadowEnvironment.addExternalDir("media")
    }
}
