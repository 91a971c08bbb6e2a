/*
 * Provides file operations for the app: copying streams into files, guessing MIME types, creating
 * directories, locating user content files by client UUID and deleting application data.
 * Dependencies come from the service locator through delegated properties, so each is resolved
 * only when first used. Every directory getter passes its path through createDirectory before
 * returning it. A missing user content file is downloaded through the participant item property
 * API on a background coroutine and stored under the user content directory. Its result is then
 * reported on the UI context.
 */
package health.mentalis.android.util.files

import health.mentalis.shared.util.servicelocator.get

import android.content.Context
import android.net.Uri

import androidx.core.content.FileProvider

import com.soywiz.klock.DateTime

import health.mentalis.android.R
import health.mentalis.shared.rest.ParticipantItemPropertyApi
import health.mentalis.shared.util.config.AppConfig
import health.mentalis.shared.util.coroutines.CoroutineAware
import health.mentalis.shared.util.coroutines.background
import health.mentalis.shared.util.coroutines.withUIContext
import health.mentalis.shared.util.logging.factory.getLogger
import health.mentalis.shared.util.servicelocator.ServiceLocator

import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.URLConnection

/**
 * Implementation for [FileUtils].
 *
 * @param serviceLocator the service locator for obtaining dependencies.
 */
class FileUtilsImpl(serviceLocator: ServiceLocator) : FileUtils, CoroutineAware {
    /** the logger for this object. */
    private val logger by getLogger(serviceLocator, this)
    /** the application context */
    private val context by serviceLocator.get<Context>()

    /**
     * A missing source is skipped without any error or log entry; otherwise the copy goes through
     * streamToFile, which closes both streams.
     */
    override fun copyFile(sourceFile: File, destinationFile: File) {
        if(!sourceFile.exists())
            return
        streamToFile(sourceFile.inputStream(), destinationFile)
    }


    /**
     * The source is wrapped in use first, so it is closed even when opening the destination
     * throws; an existing destination is truncated and overwritten.
     */
    override fun streamToFile(source: InputStream, destinationFile: File) {
        source.use {
            destinationFile.outputStream().use { stream ->
                source.copyTo(stream)
            }
        }
    }


    override fun getMimeType(file: File): String? =
        try {
            // guessContentTypeFromStream needs mark/reset support, which the buffered wrapper
            // provides; it yields null when no known signature matches.
            file.inputStream().buffered().use { URLConnection.guessContentTypeFromStream(it) }
        }
        catch(e: Exception) {
            logger.e("can not resolve mime type of file '$file'")
            null
        }


    override fun createDirectory(directory: File) {
        // A failure of mkdirs is only logged, so callers still get the path back and later writes
        // may fail instead.
        if(!directory.exists() && !directory.mkdirs())
            logger.e("createDirectory(): error creating directories")
    }


    override fun createParentDirectory(file: File) {
        // parentFile is null for a bare file name, and in that case nothing is created.
        file.parentFile?.let { createDirectory(it) }
    }


    override fun getUserContentCacheDirectory(context: Context): File {
        val cacheDir = context.cacheDir.resolve(context.getString(R.string.config_files_user_content_directory))
        createDirectory(cacheDir)
        return cacheDir
    }


    override fun createUserContentTemporaryFile(context: Context): File {
        val cacheDir = getUserContentCacheDirectory(context)
        // The current Unix time in milliseconds becomes the name prefix; with a null suffix,
        // File.createTempFile appends ".tmp".
        return File.createTempFile(DateTime.now().unixMillisLong.toString(), null, cacheDir)
    }


    private val appConfig by serviceLocator.get<AppConfig>()
    override fun getUserContentDirectory(context: Context): File {
        // Uses the same subdirectory name as the cache variant but under filesDir, so these files
        // survive cache clearing.
        val userContentDir = context.filesDir.resolve(context.getString(R.string.config_files_user_content_directory))
        createDirectory(userContentDir)
        return userContentDir
    }

    override fun getUserContentFile(itemPropertyClientUuid: String): File {
        return getUserContentDirectory(context).resolve(itemPropertyClientUuid)
    }


    private val participantItemPropertyApi by serviceLocator.get<ParticipantItemPropertyApi>()
    /**
     * When the file already exists, success runs synchronously on the caller's thread; otherwise
     * both callbacks are delivered later through withUIContext.
     */
    override fun getOrFetchItemPropertyFile(itemPropertyClientUuid: String, success: (File) -> Unit, error: (exception: Exception) -> Unit) {
        val userContentFile = getUserContentFile(itemPropertyClientUuid)
        if(userContentFile.exists()) {
            success(userContentFile)
        }
        else {
            background {
                var fos: OutputStream? = null
                var written = false
                try {
                    val bytes = participantItemPropertyApi.getParticipantItemPropertyFile(itemPropertyClientUuid)
                    userContentFile.createNewFile()
                    fos = userContentFile.outputStream()
                    fos.write(bytes)
                    fos.flush()
                    // The flag is set only after the bytes are flushed, so the catch block can
                    // tell a complete file from a partial one.
                    written = true

                    // success runs inside the try, so an exception it throws is also passed to
                    // error, and the file is kept because written is true.
                    withUIContext { success(userContentFile) }
                } catch (e: Exception) {
                    logger.e("file download failed", e)
                    // Deleting an incomplete download matters because the exists check above would
                    // otherwise treat it as a cached file on the next call.
                    if(!written)
                        userContentFile.delete()
                    withUIContext { error(e) }
                } finally {
                    // The stream is closed only after the callbacks have returned, since finally
                    // runs after the try or catch block.
                    if(fos != null) {
                        try {
                            fos.close()
                        } catch(e: Exception) {
                            logger.e("failed to close the file output stream", e)
                        }
                    }
                }
            }
        }
    }


    override fun initializeApplicationRootDirectory() {
        val directory = context.filesDir.resolve(context.getString(R.string.config_files_root_directory))
        createDirectory(directory)

        // create .nomedia file so media scanners skip this directory
        val noMediaFile = directory.resolve(".nomedia")
        if(!noMediaFile.exists()) {
            try {
                // A failure here is only logged, so initialization continues without the marker
                // file.
                noMediaFile.createNewFile()
            }
            catch(e: IOException) {
                logger.e("couldn't create .nomedia file", e)
            }
        }
    }


    override fun removeAllApplicationFiles() {
        // Both directories themselves are kept; only their contents are removed.
        delete(context.filesDir, false)
        delete(context.cacheDir, false)
    }


    override fun delete(fileOrDirectory: File, includingSelf: Boolean) {
        if(fileOrDirectory.isDirectory)
            // File.delete removes only empty directories, so the children are handled before the
            // directory itself; a null listFiles result skips that step.
            fileOrDirectory.listFiles()?.forEach { delete(it) }
        if(includingSelf)
            fileOrDirectory.delete()
    }


    override fun getUri(file: File): Uri =
        FileProvider.getUriForFile(context, "${appConfig.applicationId}.usercontent.fileprovider", file)
}
