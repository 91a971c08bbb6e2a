package health.mentalis.android.components.contentblock.items.input.configurable.carditem.input

import health.mentalis.shared.util.servicelocator.get

import android.app.Activity
import android.content.Intent
import android.provider.MediaStore
import android.view.View
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import health.mentalis.android.R
import health.mentalis.android.util.permissions.PermissionRequestType
import health.mentalis.android.util.permissions.PermissionsHelper
import health.mentalis.android.util.requestcode.RequestCodeGenerator
import health.mentalis.android.views.util.PopupMenuUtil
import health.mentalis.shared.components.Presenter
import health.mentalis.shared.util.servicelocator.ServiceLocator
import java.io.FileDescriptor
import java.io.FileInputStream
import java.io.IOException

abstract class ImageInputHandler(
    serviceLocator: ServiceLocator,
    presenter: Presenter,
    private val fragment: Fragment?
) : FileInputHandler(serviceLocator, presenter) {

    private val popupMenuUtil: PopupMenuUtil by serviceLocator.get()
    private val requestCodeGenerator: RequestCodeGenerator by serviceLocator.get()
    /**
     * Taken from the activity at construction, so permission requests go through that activity.
     */
    private val permissionsHelper: PermissionsHelper = activity.permissionsHelper

    private enum class RequestType {
        CAMERA,
        GALLERY
    }

    /**
     * Holds the code of the last started request. Results carrying any other code are ignored.
     */
    private var requestCode: Int = 0

    private var requestType: RequestType = RequestType.CAMERA

    /**
     * The click listener returns true for the two handled items and false for any other item.
     */
    fun showImageOptionsMenu(buttonView: View) {
        popupMenuUtil.showPopupMenu(
            context = activity,
            anchor = buttonView,
            menuResourceId = R.menu.select_image_input_method,
            clickListener = { item ->
                when (item.itemId) {
                    R.id.menu_item_take_image_with_camera -> {
                        takePictureWithCamera()
                        true
                    }
                    R.id.menu_item_choose_image_from_gallery -> {
                        chooseImageFromGallery()
                        true
                    }
                    else -> false
                }
            }
        )
    }

    private fun takePictureWithCamera() {
        permissionsHelper.checkPermissionsOrRequest(
            permissionRequestType = PermissionRequestType.CAMERA,
            onSuccess = {
                val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                if (takePictureIntent.resolveActivity(activity.packageManager) != null) {
                    // The authority is the application id plus ".usercontent.fileprovider" and
                    // must match a FileProvider declared by the app. The resulting content URI
                    // lets the camera app write into tempFile.
                    val photoUri = FileProvider.getUriForFile(
                        activity,
                        "${appConfig.applicationId}.usercontent.fileprovider",
                        tempFile
                    )
                    // With EXTRA_OUTPUT the camera saves the full image to tempFile, which is why
                    // processCameraImage ignores the returned intent.
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
                    requestType = RequestType.CAMERA
                    startIntentForResult(takePictureIntent)
                }
            }
        )
    }

    private fun chooseImageFromGallery() {
        permissionsHelper.checkPermissionsOrRequest(
            permissionRequestType = PermissionRequestType.GALLERY,
            onSuccess = {
                val pickImageIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                pickImageIntent.type = "image/*"
                requestType = RequestType.GALLERY
                startIntentForResult(pickImageIntent)
            }
        )
    }

    private fun startIntentForResult(intent: Intent) {
        // The directory must exist before the camera writes into tempFile or the gallery copy
        // creates it.
        fileUtils.createParentDirectory(tempFile)

        requestCode = requestCodeGenerator.generateRequestCode()

        // Starting through the fragment when one is given means the result is delivered to that
        // fragment's onActivityResult.
        fragment?.startActivityForResult(intent, requestCode)
            ?: activity.startActivityForResult(intent, requestCode)
    }

    fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
        callback: (() -> Unit)?
    ) {
        // Cancelled results and foreign request codes leave tempFile and all state untouched.
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            when (requestType) {
                RequestType.CAMERA -> processCameraImage(callback)
                RequestType.GALLERY -> processGalleryImage(callback, data)
            }
        }
    }

    private fun processCameraImage(callback: (() -> Unit)?) {
        storeNewFile(
            callback = callback,
            fallbackMimeType = "image/*",
            fallbackFileExtension = "image"
        )
    }

    /**
     * If the result carries no URI, nothing is copied or stored.
     */
    private fun processGalleryImage(callback: (() -> Unit)?, data: Intent?) {
        val imageUri = data?.data

        imageUri?.let { uri ->
            try {
                // The descriptor is opened read-only on the picked URI. Closing it is left to use.
                val parcelFileDescriptor = activity.contentResolver.openFileDescriptor(uri, "r", null)
                parcelFileDescriptor!!.use { openedDescriptor ->
                    tempFile.createNewFile()
                    val fileDescriptor: FileDescriptor = openedDescriptor.fileDescriptor
                    // streamToFile closes the stream.
                    val fileInputStream = FileInputStream(fileDescriptor)
                    // Copies the picked image into tempFile so that storeNewFile can handle both
                    // request types the same way.
                    fileUtils.streamToFile(fileInputStream, tempFile)
                }
            } catch (e: IOException) {
                logger.e("error while copying file from gallery", e)
                toaster.showToast(
                    screen = presenter.screen,
                    text = activity.getString(R.string.task_photo_loading_image_from_gallery_failed)
                )
                // An IOException, including the FileNotFoundException that openFileDescriptor can
                // throw, skips storeNewFile, so no file is registered.
                return@let
            }

            // Runs only after a successful copy.
            storeNewFile(
                callback = callback,
                fallbackMimeType = "image/*",
                fallbackFileExtension = "image"
            )
        }
    }
}
