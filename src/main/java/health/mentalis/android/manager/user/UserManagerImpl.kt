/*
 * Handles the Android-specific steps of login, logout and data wiping for the shared user manager.
 * On login it turns on Firebase Messaging auto-init. It then sends the device's push token to the
 * server for the current session on a background coroutine. Logout undoes this: it clears
 * notifications and app files, turns off auto-init and deletes the token. Clearing app data
 * removes the cache and then all of the app's user data.
 */
package health.mentalis.android.manager.user

import health.mentalis.shared.util.servicelocator.get

import android.app.ActivityManager
import android.app.NotificationManager
import android.content.Context

import com.google.firebase.messaging.FirebaseMessaging

import health.mentalis.android.components.asContext
import health.mentalis.android.util.files.FileUtils
import health.mentalis.shared.components.Screen
import health.mentalis.shared.manager.user.AbstractUserManager
import health.mentalis.shared.util.coroutines.CoroutineAware
import health.mentalis.shared.util.coroutines.background
import health.mentalis.shared.util.servicelocator.ServiceLocator

import java.io.IOException

class UserManagerImpl(serviceLocator: ServiceLocator) : AbstractUserManager(serviceLocator), CoroutineAware {

    private val fileUtils by serviceLocator.get<FileUtils>()
    private val context by serviceLocator.get<Context>()

    override fun doOtherLoginStuff(screen: Screen) {
        FirebaseMessaging.getInstance().isAutoInitEnabled = true
        // The token arrives asynchronously; the upload happens only if retrieval succeeds, and
        // nothing happens on failure.
        FirebaseMessaging.getInstance().token.addOnSuccessListener { pushToken ->
            updatePushTokenOfCurrentSession(pushToken)
        }
    }

    /**
     * Any exception from the server call is logged and swallowed, so the session may keep no push
     * token until the next login.
     */
    private fun updatePushTokenOfCurrentSession(pushToken: String) = background {
        try {
            sessionsApi.updatePushTokenOfCurrentSession(pushToken)
        } catch (e: Exception) {
            logger.e("push token register error during upload to server", e)
        }
    }

    override fun doOtherLogoutStuff(screen: Screen) {
        // Uses the screen's context rather than the injected one.
        val notificationManager = screen.asContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancelAll()
        fileUtils.removeAllApplicationFiles()
        FirebaseMessaging.getInstance().isAutoInitEnabled = false
        try {
            // A failure is only logged as a warning, so logout still completes.
            FirebaseMessaging.getInstance().deleteToken()
        } catch (e: IOException) {
            logger.w("firebase token couldn't be deleted", e)
        }
    }

    override fun clearAppData() {
        val cacheDir = context.cacheDir
        cacheDir.deleteRecursively()
        val activityManager =
            context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // This wipes all of the app's data, cache included, and the system also stops the app's
        // process.
        activityManager.clearApplicationUserData()
    }

}
