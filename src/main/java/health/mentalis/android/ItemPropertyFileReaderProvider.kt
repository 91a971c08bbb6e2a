/*
 * Turns a service locator into a new Android item property file reader, used as a plain function
 * object.
 */
package health.mentalis.android

import health.mentalis.android.util.files.ItemPropertyFileReaderImpl
import health.mentalis.shared.util.files.ItemPropertyFileReader
import health.mentalis.shared.util.servicelocator.ServiceLocator

object ItemPropertyFileReaderProvider : (ServiceLocator) -> ItemPropertyFileReader {

    /**
     * The locator is handed on to the reader's constructor.
     */
    override fun invoke(serviceLocator: ServiceLocator): ItemPropertyFileReader = ItemPropertyFileReaderImpl(serviceLocator)
}
