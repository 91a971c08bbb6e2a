/*
 * Reads a stored user content file, looked up by client UUID through FileUtils, for shared code.
 * It returns the file's contents as a Ktor Input together with its size in bytes, or null when no
 * file exists for that UUID.
 */
package health.mentalis.android.util.files

import health.mentalis.shared.util.servicelocator.get

import health.mentalis.shared.util.files.ItemPropertyFileReader
import health.mentalis.shared.util.servicelocator.ServiceLocator

import io.ktor.utils.io.streams.asInput

/**
 * Android implementation for [ItemPropertyFileReader].
 *
 * @param serviceLocator the service locator for obtaining dependencies.
 */
public class ItemPropertyFileReaderImpl(serviceLocator: ServiceLocator) : ItemPropertyFileReader {
    /** the file utility functions. */
    private val fileUtils by serviceLocator.get<FileUtils>()

    override fun readItemPropertyFile(itemPropertyClientUuid: String): ItemPropertyFileReader.Result? {
        val fileSource = fileUtils.getUserContentFile(itemPropertyClientUuid)
        return if(fileSource.exists())
            // The opened stream is not closed here, so the caller owns the returned Input and must
            // close it.
            ItemPropertyFileReader.Result(input = fileSource.inputStream().asInput(), fileSizeInBytes = fileSource.length())
        else
            null
    }
}
