/*
 * Turns a service locator into a new Android file writer factory, used as a plain function object.
 */
package health.mentalis.android

import health.mentalis.android.util.files.FileWriterFactoryImpl
import health.mentalis.shared.util.files.FileWriterFactory
import health.mentalis.shared.util.servicelocator.ServiceLocator

object FileWriterFactoryProvider : (ServiceLocator) -> FileWriterFactory {

    /**
     * The locator goes unused, and each call returns a new instance.
     */
    override fun invoke(serviceLocator: ServiceLocator): FileWriterFactory = FileWriterFactoryImpl()
}
