/*
 * Kinds of permission request that PermissionsHelper maps to Android permissions.
 */
package health.mentalis.android.util.permissions

enum class PermissionRequestType {
    CAMERA,
    GALLERY,
    VOICE_RECORDER
}
