package health.mentalis.android

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.startup.AppInitializer
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.constraints.trackers.Trackers
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.manifest.AndroidManifest
import org.robolectric.pluginapi.config.ConfigurationStrategy
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.android.internal.AndroidTestEnvironment
import org.robolectric.internal.AndroidSandbox
import org.robolectric.internal.ShadowProvider
import org.robolectric.pluginapi.Sdk
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin
import javax.inject.Named

/**
 * Robolectric as the app's host: like the Android system, it installs the content providers the manifest declares
 * (WorkManager's and Firebase's initialisation) before the Application's onCreate, and the device has a validated
 * network, so WorkManager runs the app's jobs with a network constraint.
 */
class HostTestRunner(testClass: Class<*>) : RobolectricTestRunner(
    testClass,
    defaultInjector().bind(AndroidSandbox.TestEnvironmentSpec::class.java, AndroidSandbox.TestEnvironmentSpec(HostTestEnvironment::class.java)).build()
)

/** Robolectric's test environment with the manifest's content providers installed. */
class HostTestEnvironment(
    @Named("runtimeSdk") runtimeSdk: Sdk,
    @Named("compileSdk") compileSdk: Sdk,
    shadowProviders: Array<ShadowProvider>,
    lifecyclePlugins: Array<TestEnvironmentLifecyclePlugin>
) : AndroidTestEnvironment(runtimeSdk, compileSdk, shadowProviders, lifecyclePlugins) {
    init {
        setInstallContentProviders(true)
    }

    override fun setUpApplicationState(tmpDirName: String, config: ConfigurationStrategy.Configuration, appManifest: AndroidManifest) {
        // androidx.startup, WorkManager and its constraint trackers are made once per JVM; as on a device, each
        // Application (one per test) gets its own, made anew by the manifest's initializer
        listOf(AppInitializer::class.java to "sInstance", Trackers::class.java to "sInstance",
            WorkManagerImpl::class.java to "sDelegatedInstance", WorkManagerImpl::class.java to "sDefaultInstance").forEach { (type, name) ->
            type.getDeclaredField(name).apply { isAccessible = true }.set(null, null)
        }
        super.setUpApplicationState(tmpDirName, config, appManifest)
        val connectivityManager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(connectivityManager).setNetworkCapabilities(connectivityManager.activeNetwork, capabilities)
    }
}
