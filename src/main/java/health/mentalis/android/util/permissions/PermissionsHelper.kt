/*
 * Checks runtime permissions, requests missing ones, and takes back the system result by request
 * code.
 */
package health.mentalis.android.util.permissions

interface PermissionsHelper {
    fun checkPermissionsOrRequest(
        permissionRequestType: PermissionRequestType,
        onSuccess: () -> Unit,
        onReject: (() -> Unit)? = null
    )

    fun onRequestPermissionsResult(requestCode: Int)
}
