/*
 * Lets the user attach a single photo to a task, from the camera or the gallery.
 * onTakePhotoButtonClicked opens a chooser and creates a fresh tempNewPhotoFile, then starts the
 * camera or gallery activity for a result. onActivityResult, for the gallery, first copies the
 * picked content into that temp file. If the temp file then exists, it replaces the previous photo
 * in file. It also updates the layout and the done button. The done button is shown only while
 * file exists on disk. A reset deletes the file and hides the image.
 */
package health.mentalis.android.components.task._TODO.standard.logic.photo

import health.mentalis.shared.util.servicelocator.get

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.provider.MediaStore

import androidx.appcompat.app.AlertDialog

import com.soywiz.klock.DateTime

import health.mentalis.android.R
import health.mentalis.android.components.asActivity
import health.mentalis.android.components.asContext
import health.mentalis.android.components.task._TODO.standard.StandardTaskContent
import health.mentalis.android.components.task._TODO.standard.logic.AbstractTaskLogic
import health.mentalis.android.util.files.FileUtils
import health.mentalis.shared.components.Screen
import health.mentalis.shared.model.database.appcontent.Task
import health.mentalis.shared.toasts.Toaster
import health.mentalis.shared.util.servicelocator.ServiceLocator

import java.io.File
import java.io.FileInputStream
import java.io.IOException

class PhotoTaskLogic(
        serviceLocator: ServiceLocator,
        screen: Screen,
        taskContent: StandardTaskContent,
        task: Task
) : AbstractTaskLogic<PhotoTaskContentLayout>(serviceLocator, screen, taskContent, task) {


    /**
     * These request codes tell the two results apart in onActivityResult; any other code is
     * ignored there.
     */
    companion object {
        private const val REQUEST_IMAGE_CAPTURE = 839
        private const val REQUEST_GALLERY = 840
    }

    // services
    private val toaster: Toaster by serviceLocator.get()
    private val fileUtils: FileUtils by serviceLocator.get()

    // properties
    private var tempNewPhotoFile: File? = null
    /**
     * The accepted photo; at most one is kept, because accepting a new one deletes the old one.
     */
    private var file: File? = null
    /**
     * Set from the temp file at the moment it is accepted; a reset does not clear it.
     */
    private var mimeType: String? = null

    /**
     * Rebuilt on each access. CAMERA is always included; storage read access is added only up to
     * API 22. For example, API 22 gives two entries and API 23 gives only CAMERA.
     */
    override val requiredPermissions: List<String> get() {
        val result = mutableListOf<String>()

        result.add(Manifest.permission.CAMERA)

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            result.add(Manifest.permission.READ_EXTERNAL_STORAGE)
        }
        return result.toList()
    }

    override fun doCreateTaskSpecificView(): PhotoTaskContentLayout = PhotoTaskContentLayout_.build(screen.asContext())

    /**
     * Checks both the reference and the file on disk, so a photo deleted outside this class also
     * disables done.
     */
    override fun shouldEnableDoneButton(): Boolean = file != null && file!!.exists()

    /**
     * After the base check, also passes the result to taskContent as the done button's visibility.
     */
    override fun checkDoneButton() {
        super.checkDoneButton()

        val doneButtonEnabled = shouldEnableDoneButton()

        taskContent.setDoneButtonVisible(doneButtonEnabled)
    }

    /**
     * A photo task registers no history entry here.
     */
    override fun doRegisterTaskHistoryEntry() {}

    fun onTakePhotoButtonClicked() {
        val items = arrayOf<CharSequence>(
            screen.asContext().getString(R.string.image_input_take_image_with_camera),
            screen.asContext().getString(R.string.image_input_choose_image_from_gallery)
        )

        val builder = AlertDialog.Builder(screen.asContext())
        builder.setTitle(screen.asContext().getString(R.string.image_input_choose_picture))
        // The temp file is created before either branch, so both paths have a target. Index 0 and
        // 1 match the order of items: camera, then gallery.
        builder.setItems(items) { _, item ->
            tempNewPhotoFile = taskHistoryEntryHelper.createNewFile(screen.asContext(), task.uuid, DateTime.now())
            when (item) {
                0 -> takePictureWithCamera()
                1 -> selectImageFromGallery()
            }
        }
        builder.show()
    }

    private fun takePictureWithCamera() {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // If no app can handle image capture, nothing is launched and the temp file stays set but
        // unused.
        if (takePictureIntent.resolveActivity(screen.asActivity().packageManager) != null) {
            // With EXTRA_OUTPUT, the camera app writes the image to the temp file's URI. The !!
            // relies on the dialog callback having set that file.
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, taskHistoryEntryHelper.getFileUri(screen.asContext(), this.tempNewPhotoFile!!))
            screen.asActivity().startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE)
        }
    }

    private fun selectImageFromGallery() {
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI) // create new intent in image dir
        intent.type = "image/*" // set mimetype to images
        screen.asActivity().startActivityForResult(intent, REQUEST_GALLERY)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled results and unrelated request codes leave every field unchanged, including the
        // temp file.
        if ((requestCode == REQUEST_IMAGE_CAPTURE || requestCode == REQUEST_GALLERY) && resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_GALLERY) {
                try {
                    // The picked content is copied into tempNewPhotoFile; on IOException the copy
                    // is deleted, a toast is shown and the exists check below keeps nothing.
                    val parcelFileDescriptor = screen.asContext().contentResolver.openFileDescriptor(data!!.data!!, "r", null)

                    // use closes the descriptor even when the copy throws.
                    parcelFileDescriptor!!.use { pfd ->
                        tempNewPhotoFile!!.createNewFile()

                        // streamToFile closes the stream.
                        val inputStream = FileInputStream(pfd.fileDescriptor)

                        fileUtils.streamToFile(inputStream, tempNewPhotoFile!!)
                    }
                } catch (e: IOException) {
                    // Deleting the partial copy makes the exists check below fail, so a broken
                    // image is never accepted.
                    tempNewPhotoFile?.delete()
                    logger.e("error while copying file from galery", e)
                    toaster.showToast(screen, screen.asActivity().getString(R.string.task_photo_loading_image_from_gallery_failed))
                }
            }

            // The photo is accepted only if the temp file exists at this point, whether the camera
            // wrote it or the gallery copy produced it.
            if (tempNewPhotoFile!!.exists()) {
                // The previous photo is deleted first, so replacing a photo leaves only one file
                // on disk.
                if (file != null && file!!.exists()) {
                    file!!.delete()
                }
                mimeType = fileUtils.getMimeType(tempNewPhotoFile!!)
                file = tempNewPhotoFile
                // Clearing the temp reference stops a later result from reusing the file that has
                // just been accepted.
                tempNewPhotoFile = null

                // !! relies on the layout having been created before any activity result arrives.
                taskContentLayout!!.setImage(taskHistoryEntryHelper.getFileUri(screen.asContext(), file!!))

                checkDoneButton()
            }
        }
    }

    /**
     * Deletes from disk before reset() drops the reference, then re-checks the done button, which
     * is now hidden.
     */
    fun onResetButtonClicked() {
        if (file != null && file!!.exists()) {
            file!!.delete()
        }
        reset()

        checkDoneButton()
    }

    /**
     * Only clears the view and the reference; deleting the file is left to onResetButtonClicked.
     */
    override fun reset() {
        taskContentLayout!!.hideImageView()
        file = null
    }
}
