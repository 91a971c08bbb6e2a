/*
 * Base for handlers that stage a file in a temporary file and then move it to a target location
 * chosen by a subclass. storeNewFile works out the MIME type and extension, saves them in fields,
 * calls registerFile, and then moves the temp file to the File from getFile. The fields are set
 * before those two hooks run, so subclasses can read them there. deleteFile undoes a store: it
 * removes the target and the temp file and clears both fields.
 */
package health.mentalis.android.components.contentblock.items.input.configurable.carditem.input

import health.mentalis.shared.util.servicelocator.get

import health.mentalis.android.components.AbstractPresenterActivity
import health.mentalis.android.components.asAbstractPresenterActivity
import health.mentalis.android.util.files.FileUtils
import health.mentalis.shared.components.Presenter
import health.mentalis.shared.toasts.Toaster
import health.mentalis.shared.util.config.AppConfig
import health.mentalis.shared.util.logging.Logger
import health.mentalis.shared.util.logging.factory.getLogger
import health.mentalis.shared.util.servicelocator.ServiceLocator
import java.io.File

/**
 * @param presenter The input card item view's presenter to show a toast message in case of an error.
 */
abstract class FileInputHandler(serviceLocator: ServiceLocator, protected val presenter: Presenter) {

    protected val appConfig: AppConfig by serviceLocator.get()
    protected val toaster: Toaster by serviceLocator.get()
    protected val fileUtils: FileUtils by serviceLocator.get()
    protected val logger: Logger by serviceLocator.getLogger(instance = this)

    /**
     * Resolved once from the presenter's screen at construction and used as the Android context
     * for file creation, permissions and intents.
     */
    protected val activity: AbstractPresenterActivity<*, *> = presenter.screen.asAbstractPresenterActivity()

    /**
     * The file is created by fileUtils on first access. Even the exists() checks in storeNewFile
     * and deleteFile count as first access and trigger that call.
     */
    protected val tempFile: File by lazy { createTempFile() }
    /**
     * Both fields stay null until storeNewFile runs and are set back to null by deleteFile.
     */
    protected var mimeType: String? = null
    protected var fileExtension: String? = null

    abstract fun isValid(): Boolean

    private fun createTempFile(): File {
        return fileUtils.createUserContentTemporaryFile(context = activity)
    }

    protected abstract fun getFile(): File?

    /**
     * Registers the file and moves the temp file, if it exists, to the location returned by
     * [getFile].
     */
    protected fun storeNewFile(
        callback: (() -> Unit)?,
        fallbackMimeType: String,
        fallbackFileExtension: String
    ) {

        // No temp file means nothing was captured or copied, so the method returns without
        // registering anything or invoking the callback.
        if (!tempFile.exists()) {
            return
        }

        val mimeType = fileUtils.getMimeType(tempFile) ?: fallbackMimeType
        // A wildcard subtype, as in the image fallback "image/*", gives the fallback extension.
        val fileExtension = ".${mimeType.substringAfter('/', fallbackFileExtension).takeUnless { it == "*" } ?: fallbackFileExtension}"
        // These are assigned before registerFile and getFile because overrides may build the
        // target name or record from them.
        this.mimeType = mimeType
        this.fileExtension = fileExtension

        registerFile()

        // The callback runs only when a target file exists. A null target rolls everything back
        // through deleteFile, which also clears the fields just set, and the user sees an error
        // toast.
        getFile()?.also {
            fileUtils.createParentDirectory(it)
            @Suppress("UNUSED_EXPRESSION")
            tempFile.renameTo(it)
            callback?.invoke()

        } ?: run {
            deleteFile()
            logger.e("storeNewImage() failed, file is null")
            toaster.showToast(
                screen = presenter.screen,
                text = "Die Datei konnte nicht gespeichert werden."
            )
        }
    }

    protected abstract fun registerFile()

    /**
     * Open so subclasses can add cleanup; overrides that also want the temp file and fields reset
     * should call super.
     */
    open fun deleteFile() {

        getFile()?.let { file ->
            if (file.exists()) {
                @Suppress("UNUSED_EXPRESSION")
                file.delete()
            }
        }

        if (tempFile.exists()) {
            @Suppress("UNUSED_EXPRESSION")
            tempFile.delete()
        }

        mimeType = null
        fileExtension = null
    }
}
