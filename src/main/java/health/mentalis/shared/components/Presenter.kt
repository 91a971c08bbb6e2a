package health.mentalis.shared.components

import health.mentalis.shared.navigation.ComponentNavigationData
import health.mentalis.shared.statistics.BaseStatisticEventLogger
import health.mentalis.shared.util.coroutines.CoroutineAware
import health.mentalis.shared.util.lifecycle.LifecycleAware

/**
 * The base functionality that each presenter should implement.
 */
interface Presenter : UniqueComponent, CoroutineAware {

    /**
     * Creates the presenter.
     */
    fun create()

    /**
     * Shows the screen and register event listeners if necessary.
     */
    fun show()

    /**
     * Hides the screen and unregisters the event listeners.
     */
    fun hide()

    /**
     * Destroys the presenter and release all resources.
     */
    fun destroy()

    /**
     * Initializes the extras that have been given by the previous component.
     */
    fun initializeExtras(componentNavigationData: ComponentNavigationData)

    /**
     * This method is called when the extras of this component have changed.
     */
    fun onExtrasChanged(componentNavigationData: ComponentNavigationData)

    /**
     * Returns the associated screen.
     */
    val screen: Screen

    /**
     * Returns the statistic event logger for this presenter. Presenters should override this
     * method to return their specific statistic event logger to be used.
     */
    val statisticEventLogger: BaseStatisticEventLogger<*, *>

    /**
     * Registers a [LifecycleAware] element to get lifecycle updates for this screen.
     *
     * @param lifecycleAware the lifecycle aware that should be registered
     */
    fun registerLifecycleAware(lifecycleAware: LifecycleAware)
}
