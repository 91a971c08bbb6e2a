/*
 * Contract for writing the bytes of a ByteReadChannel into a named file.
 */
package health.mentalis.shared.util.files

import io.ktor.utils.io.ByteReadChannel

interface FileDownloader {

    suspend fun persistFileFromByteReadChannel(byteReadChannel: ByteReadChannel, directoryPath: String, fileName: String)

}
