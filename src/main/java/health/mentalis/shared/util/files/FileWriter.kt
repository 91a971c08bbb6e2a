/*
 * Writes a file in order: createFile, then writeToFile for each chunk, then closeFile.
 */
package health.mentalis.shared.util.files

interface FileWriter {
    @Throws(Exception::class)
    fun createFile()

    fun writeToFile(byteBuffer: ByteArray, size: Int)

    fun closeFile()
}
