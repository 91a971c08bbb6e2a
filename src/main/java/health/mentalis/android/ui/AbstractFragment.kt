/*
 * Holds back subclass setup until both afterViews and onSetup have been called, in either order,
 * and runs initialize when the second one arrives.
 */
package health.mentalis.android.ui

import androidx.fragment.app.Fragment

abstract class AbstractFragment : Fragment() {

    private var afterViewsCalled = false
    private var initCalled = false

    protected fun afterViews() {
        afterViewsCalled = true
        internalInitialize()
    }

    protected fun onSetup() {
        initCalled = true
        internalInitialize()
    }

    private fun internalInitialize() {
        if(afterViewsCalled && initCalled) {
            initialize()
        }
    }

    protected abstract fun initialize()

}
