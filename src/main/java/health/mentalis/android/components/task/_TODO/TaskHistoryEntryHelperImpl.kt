/*
 * Implements the helper by deriving file names through the chain getFile → getFileName →
 * getFolderName. Files are exposed to other apps as content URIs through an AndroidX FileProvider,
 * whose authority comes from the application id in AppConfig. New files are created together with
 * their parent directories and are restricted to owner-only read and write. Every register call,
 * including a skipped task, ends in activateTrainingIfNecessary with the training UUID and
 * timestamp.
 */
package health.mentalis.android.components.task._TODO

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import com.soywiz.klock.DateTime
import health.mentalis.shared.util.config.AppConfig
import health.mentalis.shared.util.coroutines.CoroutineAware
import health.mentalis.shared.util.coroutines.background
import health.mentalis.shared.util.coroutines.withUIContext
import health.mentalis.shared.util.servicelocator.ServiceLocator
import java.io.File

class TaskHistoryEntryHelperImpl(serviceLocator: ServiceLocator) : TaskHistoryEntryHelper, CoroutineAware {

    private val appConfig by serviceLocator.get(AppConfig::class)

    override fun getFolderName(context: Context, taskUuid: String) = ""

    override fun getFile(context: Context) =
            File(getFileName(context, "TODO", DateTime.now()))

    override fun getFileName(context: Context, taskUuid: String, timestamp: DateTime) =
            getFolderName(context, taskUuid)

    override fun getFileUri(context: Context, taskUuid: String, timestamp: DateTime) =
            getFileUri(context, File(getFileName(context, taskUuid, timestamp)))

    /**
     * The authority must match a FileProvider declared in the manifest. getUriForFile throws
     * IllegalArgumentException for a file outside that provider's configured paths.
     */
    override fun getFileUri(context: Context, file: File) =
            FileProvider.getUriForFile(
                    context,
                    "${appConfig.applicationId}.usercontent.fileprovider",
                    file
            )

    /**
     * The boolean result of createNewFile is ignored, so an existing file is reused rather than
     * reported.
     */
    override fun createNewFile(context: Context, taskUuid: String, timestamp: DateTime) =
            File(getFileName(context, taskUuid, timestamp)).apply {
                createParentDirectoryIfNecessary(this)
                createNewFile()
                // First revokes read and write for everyone, then grants both back to the owner
                // only, which leaves the file private to this app's user.
                setWritable(false, false)
                setReadable(false, false)
                setWritable(true, true)
                setReadable(true, true)
            }

    private fun createParentDirectoryIfNecessary(file: File) {
        file.parentFile.also { parentDirectory ->
            // A relative path without directory part has no parent to create
            if (parentDirectory != null && !parentDirectory.exists()) {
                parentDirectory.mkdirs()
            }
        }
    }

    override fun registerTaskSkipped(
            appContentUuid: String,
            competenceUuid: String,
            trainingUuid: String,
            taskUuid: String,
            timestamp: DateTime
    ) {
        // A skip is recorded as an ordinary entry whose data is null.
        registerTaskHistoryEntry(
                appContentUuid,
                competenceUuid,
                trainingUuid,
                taskUuid,
                timestamp,
                null
        )
    }

    override fun registerTaskHistoryEntry(
            appContentUuid: String,
            competenceUuid: String,
            trainingUuid: String,
            taskUuid: String,
            timestamp: DateTime,
            data: String?
    ) {
        activateTrainingIfNecessary(trainingUuid, timestamp)
    }

    override fun registerTaskHistoryEntryWithFile(
            appContentUuid: String,
            competenceUuid: String,
            trainingUuid: String,
            taskUuid: String,
            timestamp: DateTime,
            file: File,
            mimeType: String
    ) {
        activateTrainingIfNecessary(trainingUuid, timestamp)
    }

    override fun getTaskHistoryEntryFileUri(context: Context, success: (Uri) -> Unit, failure: () -> Unit) {
        val file = getFile(context)
        // An existing file gets its URI synchronously on the caller's thread. Otherwise the lookup
        // runs in a background coroutine, and both callbacks are switched back to the UI context.
        if (file.exists()) {
            success(getFileUri(context, file))
        } else {
            background {
                try {
                    withUIContext {
                        success(getFileUri(context, file))
                    }
                } catch (exception: Exception) {
                    withUIContext {
                        failure()
                    }
                }
            }
        }
    }

    private fun activateTrainingIfNecessary(trainingUuid: String, taskDoneTimestamp: DateTime) {
    }
}
