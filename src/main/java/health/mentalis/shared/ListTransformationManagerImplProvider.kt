/*
 * Creates a ListTransformationManagerImpl with no dependencies each time it is invoked.
 */
package health.mentalis.shared

import health.mentalis.shared.manager.trainings.ListTransformationManagerImpl

object ListTransformationManagerImplProvider : () -> ListTransformationManagerImpl {
    override fun invoke(): ListTransformationManagerImpl {
        return ListTransformationManagerImpl()
    }
}
