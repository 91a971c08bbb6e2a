/*
 * Implements the Android side of the shared application utilities: device details come from Build,
 * links open through an ACTION_VIEW intent, and shutdown tears the app down completely. The
 * methods that take a Screen convert it to an Activity or Context before using it.
 */
package health.mentalis.android.util.application

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Process
import health.mentalis.android.components.asActivity
import health.mentalis.android.components.asContext
import health.mentalis.shared.components.Screen
import health.mentalis.shared.util.application.AbstractApplicationUtil
import health.mentalis.shared.util.servicelocator.ServiceLocator

class ApplicationUtilImpl(serviceLocator: ServiceLocator) : AbstractApplicationUtil(serviceLocator) {

    override fun getDeviceModel(): String = Build.MODEL

    override fun getOperatingSystemVersion(): String = Build.VERSION.RELEASE

    override fun openLink(
        screen: Screen,
        path: String,
        success: (() -> Unit)?,
        failure: (() -> Unit)?
    ) {
        // success runs only if startActivity returns; any exception, such as no installed app
        // being able to handle the URI, calls failure instead.
        try {
            val browserIntent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse(path)
            )
            screen.asActivity().startActivity(browserIntent)
            success?.invoke()
        } catch (ignored: Exception) {
            failure?.invoke()
        }
    }

    override fun closeApplication(screen: Screen) {
        // Finishes this activity and the ones below it in the task that share its affinity, before
        // the process is killed.
        screen.asActivity().finishAffinity()

        // appTasks exists only from API 21, so older devices skip hiding tasks from the recents
        // list.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val activityManager =
                screen.asContext().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val appTaskList = activityManager.appTasks
            if (appTaskList != null && appTaskList.isNotEmpty()) {
                for (appTask in appTaskList) {
                    appTask.setExcludeFromRecents(true)
                }
            }
        }

        // Killing the process ends the app even if finished activities or other components would
        // otherwise keep it alive.
        Process.killProcess(Process.myPid())
    }
}
