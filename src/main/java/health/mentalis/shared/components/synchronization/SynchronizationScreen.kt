/*
 * View contract for synchronization: starts the sync service and shows or hides its progress,
 * failure and logout containers.
 */
package health.mentalis.shared.components.synchronization

import health.mentalis.shared.components.Screen

interface SynchronizationScreen : Screen {

    fun startSynchronizationService()
    fun showSynchronizationContainer(show: Boolean)
    fun showSynchronizationFailedContainer(show: Boolean)
    fun showLogoutContainer(show: Boolean)
}
