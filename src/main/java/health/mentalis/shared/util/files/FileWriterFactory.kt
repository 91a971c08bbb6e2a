/*
 * Builds a FileWriter for a file name inside a directory path.
 */
package health.mentalis.shared.util.files

interface FileWriterFactory {
    fun createFileWriter(directoryPath: String, fileName: String): FileWriter
}
