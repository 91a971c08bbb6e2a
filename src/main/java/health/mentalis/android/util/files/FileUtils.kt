/*
 * Declares the file operations the app relies on: creating directories and temporary files,
 * copying or streaming data into files, resolving URIs and MIME types, locating user content, and
 * deleting files. getOrFetchItemPropertyFile returns nothing and reports through its success or
 * error callback instead.
 */
package health.mentalis.android.util.files

import android.content.Context
import android.net.Uri
import java.io.File
import java.io.IOException
import java.io.InputStream

interface FileUtils {
    fun initializeApplicationRootDirectory()
    fun createDirectory(directory: File)
    fun createParentDirectory(file: File)
    fun createUserContentTemporaryFile(context: Context): File
    /**
     * copyFile and streamToFile are the only members declared to throw IOException, so callers
     * must handle it.
     */
    @Throws(IOException::class)
    fun copyFile(sourceFile: File, destinationFile: File)
    @Throws(IOException::class)
    fun streamToFile(source: InputStream, destinationFile: File)
    fun getUri(file: File): Uri
    fun getMimeType(file: File): String?
    fun getUserContentDirectory(context: Context): File
    fun getUserContentCacheDirectory(context: Context): File
    fun getUserContentFile(itemPropertyClientUuid: String): File
    fun getOrFetchItemPropertyFile(
        itemPropertyClientUuid: String,
        success: (File) -> Unit,
        error: (Exception) -> Unit
    )
    fun delete(fileOrDirectory: File, includingSelf: Boolean = true)
    fun removeAllApplicationFiles()
}
