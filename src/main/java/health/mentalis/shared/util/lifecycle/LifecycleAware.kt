/*
 * Lets a component react when its presenter is shown or hidden; both hooks do nothing unless
 * overridden.
 */
package health.mentalis.shared.util.lifecycle

import health.mentalis.shared.components.Presenter

interface LifecycleAware {

    /**
     * Life cycle
     */
    fun onComponentShow(
        presenter: Presenter
    ) {
    }

    fun onComponentHide(
        presenter: Presenter
    ) {
    }
}
