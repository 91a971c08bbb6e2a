/*
 * Returns a new RequestCodeGeneratorImpl on each call, taking no arguments.
 */
package health.mentalis.android

import health.mentalis.android.util.requestcode.RequestCodeGeneratorImpl

object RequestCodeGeneratorImplProvider : () -> RequestCodeGeneratorImpl {

    override fun invoke() = RequestCodeGeneratorImpl()
}
