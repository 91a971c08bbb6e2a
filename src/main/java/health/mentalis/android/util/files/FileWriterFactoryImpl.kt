/*
 * Supplies FileWriter instances by returning a new FileWriterImpl on every call.
 */
package health.mentalis.android.util.files

import health.mentalis.shared.util.files.FileWriter
import health.mentalis.shared.util.files.FileWriterFactory

class FileWriterFactoryImpl : FileWriterFactory {
    override fun createFileWriter(directoryPath: String, fileName: String): FileWriter {
        return FileWriterImpl()
    }
}
