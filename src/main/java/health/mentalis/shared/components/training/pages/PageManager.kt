/*
 * Base for training pages, whose lifecycle hooks default to doing nothing.
 */
package health.mentalis.shared.components.training.pages

abstract class PageManager {
    open fun onShow() {}
    open fun onHide() {}
    open fun onDestroy() {}
}
