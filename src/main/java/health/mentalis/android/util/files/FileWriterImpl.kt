/*
 * Implements FileWriter with empty method bodies, so creating, writing and closing take no action.
 */
package health.mentalis.android.util.files

import health.mentalis.shared.util.files.FileWriter

class FileWriterImpl : FileWriter {

    override fun createFile() {
    }

    override fun writeToFile(byteBuffer: ByteArray, size: Int) {
    }

    override fun closeFile() {
    }
}
