/*
 * Copies a ByteReadChannel into a file in three guarded stages: it creates the file through a
 * factory-made FileWriter, copies the data in 100 KB chunks, then closes the file. Each stage logs
 * a failure and rethrows it, so callers receive the original exception.
 */
package health.mentalis.shared.util.files

import health.mentalis.shared.util.servicelocator.get

import health.mentalis.shared.util.logging.Logger
import health.mentalis.shared.util.logging.factory.getLogger
import health.mentalis.shared.util.servicelocator.ServiceLocator
import io.ktor.utils.io.ByteReadChannel

class FileDownloaderImpl(serviceLocator: ServiceLocator) : FileDownloader {

    private val logger: Logger by serviceLocator.getLogger(this)

    private val fileWriterFactory: FileWriterFactory by serviceLocator.get()

    override suspend fun persistFileFromByteReadChannel(
        byteReadChannel: ByteReadChannel,
        directoryPath: String,
        fileName: String
    ) {
        // Declared outside the try so that later stages can use it; the catch rethrows, so it is
        // always assigned once that block is passed.
        val fileWriter: FileWriter
        // TODO maybe we should use another buffer size
        val byteBuffer = ByteArray(BYTE_BUFFER_SIZE)

        try {
            fileWriter = fileWriterFactory.createFileWriter(directoryPath, fileName)
            fileWriter.createFile()
        } catch (exception: Exception) {
            logger.e("Could not create file from byte read channel.", exception)
            throw exception
        }

        // read bytes from byte read channel until it is closed and write them into the file
        try {
            var bytesRead: Int

            do {
                // readAvailable suspends until bytes arrive and returns -1 once the channel is
                // closed, which ends the loop; only the first bytesRead bytes of the buffer are
                // written.
                bytesRead = byteReadChannel.readAvailable(byteBuffer, 0, BYTE_BUFFER_SIZE)

                if (bytesRead > 0) {
                    fileWriter.writeToFile(byteBuffer, bytesRead)
                }
            } while (bytesRead >= 0)
        } catch (exception: Exception) {
            logger.e("Could not create file from byte read channel.", exception)
            // Closing is attempted, but a failure to close is swallowed so that the copy exception
            // is the one rethrown.
            runCatching { fileWriter.closeFile() }
            throw exception
        }

        // close the file writer
        try {
            fileWriter.closeFile()
        } catch (exception: Exception) {
            logger.e("Could not create file from byte read channel.", exception)
            throw exception
        }
    }

    companion object {
        /**
         * 102400 bytes is 100 × 1024.
         */
        const val BYTE_BUFFER_SIZE: Int = 102400 // 100 KB
    }

}
