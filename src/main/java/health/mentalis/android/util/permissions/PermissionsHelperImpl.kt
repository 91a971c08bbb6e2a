/*
 * Runs the Android runtime-permission flow for one activity, keyed by a generated request code.
 * checkPermissionsOrRequest builds a permission set and dialog texts from the type and stores them
 * in the requests map. It then succeeds at once, shows an explanation dialog, or asks the system.
 * The host must forward the system result to onRequestPermissionsResult, which reads the same map
 * and either succeeds or shows an error dialog. Callbacks fire through the notify methods, which
 * drop the map entry.
 */
package health.mentalis.android.util.permissions

import health.mentalis.shared.util.servicelocator.get

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build

import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import health.mentalis.android.R
import health.mentalis.android.util.requestcode.RequestCodeGenerator
import health.mentalis.shared.util.servicelocator.ServiceLocator
import health.mentalis.shared.util.text.StringSubstitutor


class PermissionsHelperImpl(
    serviceLocator: ServiceLocator,
    private val activity: Activity
) : PermissionsHelper {

    private val requestCodeGenerator by serviceLocator.get(RequestCodeGenerator::class)
    private val stringSubstitutor by serviceLocator.get(StringSubstitutor::class)

    /**
     * Pending requests by request code. An entry lives from checkPermissionsOrRequest until a
     * grant or a cancel in the error dialog, and every lookup ignores codes not found here.
     */
    private val requests = mutableMapOf<Int, PermissionRequest>()

    override fun checkPermissionsOrRequest(
        permissionRequestType: PermissionRequestType,
        onSuccess: () -> Unit,
        onReject: (() -> Unit)?
    ) {
        val permissions = mutableSetOf<String>()
        val permissionRequestInfoTextRes = when (permissionRequestType) {
            PermissionRequestType.CAMERA -> R.string.permission_info_camera
            PermissionRequestType.GALLERY -> R.string.permission_info_gallery_with_filesystem
            PermissionRequestType.VOICE_RECORDER -> R.string.permission_info_microphone
        }

        permissionRequestType.apply {
            when (this) {
                PermissionRequestType.CAMERA -> {
                    permissions.add(Manifest.permission.CAMERA)
                    // On LOLLIPOP_MR1 and older, camera and gallery also need storage read access;
                    // on newer versions GALLERY adds nothing, leaving the set empty.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
                        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)
                    }
                }
                PermissionRequestType.GALLERY -> {
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
                        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)
                    }
                }
                PermissionRequestType.VOICE_RECORDER -> {
                    permissions.add(Manifest.permission.RECORD_AUDIO)
                }
            }
        }

        // A fresh code per call keeps concurrent requests apart, both in the map and in the system
        // callback.
        val requestCode = requestCodeGenerator.generateRequestCode()
        val request = PermissionRequest(
            type = permissionRequestType,
            requestCode = requestCode,
            permissions = permissions.toTypedArray(),
            permissionRequestInfoText = stringSubstitutor.substitute(activity.getString(permissionRequestInfoTextRes)),
            permissionRequestRejectedText = stringSubstitutor.substitute(activity.getString(R.string.permissions_missing_error)),
            onSuccess = onSuccess,
            onReject = onReject
        )

        // Stored before the branches below, since each of them reads the request back from the map
        // by code.
        requests[requestCode] = request

        // An empty permission array counts as fully granted, so GALLERY on newer versions calls
        // onSuccess right away with no dialog.
        if (request.permissions.hasAllPermissions()) {
            notifyPermissionsGranted(requestCode)
        } else if (request.permissions.shouldShowRequestPermissionInfo()) {
            showRequestPermissionInfo(requestCode)
        } else {
            requestPermissions(requestCode, request.permissions)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int) {
        // Unknown or finished codes do nothing; if any permission is still missing, even when
        // others were granted, the error dialog appears.
        requests[requestCode]?.also { request ->
            if (request.permissions.hasAllPermissions()) {
                notifyPermissionsGranted(requestCode)
            } else {
                showPermissionsMissingError(requestCode)
            }
        }
    }

    /**
     * Returns false at the first permission not granted; returns true if every one is granted or
     * the array is empty.
     */
    private fun Array<String>.hasAllPermissions(): Boolean {
        for (p in this) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }

        return true
    }

    /**
     * True if the system asks for an explanation of at least one permission in the array.
     */
    private fun Array<String>.shouldShowRequestPermissionInfo(): Boolean {
        for (p in this) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, p)) {
                return true
            }
        }

        return false
    }

    /**
     * Back and outside touches cannot dismiss this dialog; OK sends the same permissions to the
     * system under the same code.
     */
    private fun showRequestPermissionInfo(requestCode: Int) {
        requests[requestCode]?.also { request ->
            AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.permissions_title))
                .setMessage(request.permissionRequestInfoText)
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    requestPermissions(requestCode, request.permissions)
                }
                .setCancelable(false)
                .create()
                .show()
        }
    }

    /**
     * Cancel ends the request through onReject. Repeat shows the explanation dialog again, so the
     * same code and map entry serve the next attempt.
     */
    private fun showPermissionsMissingError(requestCode: Int) {
        requests[requestCode]?.also { request ->
            AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.permissions_title))
                .setMessage(request.permissionRequestRejectedText)
                .setNegativeButton(android.R.string.cancel) { _, _ ->
                    notifyPermissionsRejected(requestCode)
                }
                .setPositiveButton(R.string.button_repeat) { _, _ ->
                    showRequestPermissionInfo(requestCode)
                }
                .create()
                .show()
        }
    }

    private fun requestPermissions(requestCode: Int, permissions: Array<String>) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode)
    }

    /**
     * The entry is removed once the callback is notified.
     */
    private fun notifyPermissionsGranted(requestCode: Int) {
        // A missing entry skips the call; removing it afterwards turns any later result for this
        // code into a no-op.
        requests[requestCode]?.onSuccess?.invoke()
        requests.remove(requestCode)
    }

    private fun notifyPermissionsRejected(requestCode: Int) {
        // A null onReject still removes the entry, so a rejection without a callback ends the
        // request silently.
        requests[requestCode]?.onReject?.invoke()
        requests.remove(requestCode)
    }

    private data class PermissionRequest(
        val type: PermissionRequestType,
        val requestCode: Int,
        val permissions: Array<String>,
        val permissionRequestInfoText: String,
        val permissionRequestRejectedText: String,
        // Held strongly, so an inline lambda stays alive while the request is pending.
        val onSuccess: () -> Unit,
        val onReject: (() -> Unit)?
    )

}
