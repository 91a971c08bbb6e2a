/*
 * Declares how task history entries and their attached files are handled. It names and creates
 * per-task files from a task UUID and timestamp, turns files into content URIs, and records
 * finished, skipped or file-backed task results under their app content, competence and training
 * UUIDs.
 */
package health.mentalis.android.components.task._TODO

import android.content.Context
import android.net.Uri
import com.soywiz.klock.DateTime
import java.io.File

interface TaskHistoryEntryHelper {

    fun getFolderName(context: Context, taskUuid: String): String
    fun getFile(context: Context): File
    fun getFileName(context: Context, taskUuid: String, timestamp: DateTime): String
    fun getFileUri(context: Context, taskUuid: String, timestamp: DateTime): Uri
    fun getFileUri(context: Context, file: File): Uri
    fun createNewFile(context: Context, taskUuid: String, timestamp: DateTime): File
    fun registerTaskSkipped(
            appContentUuid: String,
            competenceUuid: String,
            trainingUuid: String,
            taskUuid: String,
            timestamp: DateTime
    )
    fun registerTaskHistoryEntry(
            appContentUuid: String,
            competenceUuid: String,
            trainingUuid: String,
            taskUuid: String,
            timestamp: DateTime,
            data: String?
    )

    /**
     * This variant of registerTaskHistoryEntry is for results stored in a file, passed together
     * with its MIME type.
     */
    fun registerTaskHistoryEntryWithFile(
            appContentUuid: String,
            competenceUuid: String,
            trainingUuid: String,
            taskUuid: String,
            timestamp: DateTime,
            file: File,
            mimeType: String
    )
    /**
     * Reports the URI through the callbacks instead of returning it, so callers must not expect a
     * result when the call returns.
     */
    fun getTaskHistoryEntryFileUri(context: Context, success: (Uri) -> Unit, failure: () -> Unit)

}
