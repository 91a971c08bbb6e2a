/*
 * Marks an activity that exposes a PermissionsHelper to other code.
 */
package health.mentalis.android.util.permissions

interface PermissionsHelperActivity {
    val permissionsHelper: PermissionsHelper
}
