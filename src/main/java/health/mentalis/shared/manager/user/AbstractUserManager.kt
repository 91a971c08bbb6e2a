/*
 * Keeps the signed-in participant's session in the preference store and answers questions about
 * it, such as login state, group, avatar and test mode. Every dependency comes from the service
 * locator as a Lazy and is resolved only on first use through its protected getter. login stores
 * the new session's tokens, refreshes the participant, writes reminder defaults and then calls the
 * subclass hook. On failure it clears the credentials and rethrows. logout tears everything down
 * in a fixed order and ends by closing the application, logging failures instead of throwing them.
 */
package health.mentalis.shared.manager.user

import health.mentalis.shared.util.servicelocator.get

import health.mentalis.shared.components.Screen
import health.mentalis.shared.components.login.LoginPresenter
import health.mentalis.shared.database.AppContentDao
import health.mentalis.shared.database.AppPreferenceDao
import health.mentalis.shared.database.manager.DatabaseManager
import health.mentalis.shared.localization.StringResolver
import health.mentalis.shared.manager.auth.AuthAccessChecker
import health.mentalis.shared.model.Avatar
import health.mentalis.shared.model.Avatars
import health.mentalis.shared.model.rest.ParticipantRestModel
import health.mentalis.shared.notifications.scheduling.MainNotificationScheduler
import health.mentalis.shared.rest.SessionsApi
import health.mentalis.shared.util.application.ApplicationUtil
import health.mentalis.shared.util.logging.Logger
import health.mentalis.shared.util.logging.factory.getLogger
import health.mentalis.shared.util.servicelocator.ServiceLocator

abstract class AbstractUserManager(serviceLocator: ServiceLocator) : UserManager {

    /**
     * Holding Lazy values means constructing the manager resolves nothing; each service is looked
     * up the first time its getter below is read.
     */
    private val databaseManagerLazy: Lazy<DatabaseManager> = serviceLocator.get()
    private val appPreferenceDaoLazy: Lazy<AppPreferenceDao> = serviceLocator.get()
    private val appContentDaoLazy: Lazy<AppContentDao> = serviceLocator.get()
    private val sessionsApiLazy: Lazy<SessionsApi> = serviceLocator.get()
    private val authAccessCheckerLazy: Lazy<AuthAccessChecker> = serviceLocator.get()
    private val loggerLazy: Lazy<Logger> = serviceLocator.getLogger(this)
    private val applicationUtilLazy: Lazy<ApplicationUtil> = serviceLocator.get()
    private val stringResolverLazy: Lazy<StringResolver> = serviceLocator.get()
    private val mainNotificationSchedulerLazy: Lazy<MainNotificationScheduler> = serviceLocator.get()

    protected val databaseManager: DatabaseManager
        get() = databaseManagerLazy.value

    protected val appPreferenceDao: AppPreferenceDao
        get() = appPreferenceDaoLazy.value

    protected val appContentDao: AppContentDao
        get() = appContentDaoLazy.value

    protected val sessionsApi: SessionsApi
        get() = sessionsApiLazy.value

    protected val authAccessChecker: AuthAccessChecker
        get() = authAccessCheckerLazy.value

    protected val logger: Logger
        get() = loggerLazy.value

    protected val applicationUtil: ApplicationUtil
        get() = applicationUtilLazy.value

    protected val stringResolver: StringResolver
        get() = stringResolverLazy.value

    protected val mainNotificationScheduler: MainNotificationScheduler
        get() = mainNotificationSchedulerLazy.value

    override fun isUserLoggedIn(): Boolean {
        val accessToken = appPreferenceDao.getString("access_token")
        // Both a missing token and an empty string count as logged out.
        return accessToken != null && accessToken.isNotEmpty()
    }

    override fun isUserLoggedInAndOnboardingFinished(): Boolean {
        // getBoolean can return null, so the comparison with true treats a missing flag as
        // onboarding not finished.
        return isUserLoggedIn() && appPreferenceDao.getBoolean("onboarding_finished") == true
    }

    override fun isUserInControlGroup(): Boolean {
        // The key is compared with "KG" ignoring case, so "kg" also matches; getUser throws if no
        // participant is stored.
        return getUser().projectGroup.key.equals("KG", ignoreCase = true)
    }

    override fun getUserUuid(): String {
        // The !! throws NullPointerException whenever no uuid is stored, for example before login.
        return appPreferenceDao.getString("user_uuid")!!
    }

    // first 8 characters of the user uuid
    override fun getShortenedUserUuid(): String {
        return getUserUuid().substring(0, 8)
    }

    override fun getUser(): ParticipantRestModel {
        // The participant is read back by deserializing the "auth_participant" entry; !! throws if
        // nothing is stored there.
        return appPreferenceDao.getObject("auth_participant", ParticipantRestModel.serializer())!!
    }

    override fun getUsername(): String? {
        return getUser().username
    }

    override fun getAvatarName(): String? {
        return getUser().avatar
    }

    override fun getAvatar(): Avatar? {
        val avatarName = getAvatarName()
        // A name of "unknown" is handled like a missing name, so only other names reach the
        // Avatars lookup.
        return if (avatarName != null && avatarName != "unknown") Avatars.get(avatarName) else null
    }

    override fun isTestModeEnabled(): Boolean {
        // Both the participant's isTesting flag and the local "core_testing_mode" switch must be
        // true; a missing switch counts as false.
        return getUser().isTesting && (appPreferenceDao.getBoolean("core_testing_mode") ?: false)
    }

    override fun isGamificationDeactivated(): Boolean {
        return appContentDao.getDefault().isGamificationDeactivated
    }

    override suspend fun login(loginPresenter: LoginPresenter, email: String, password: String) {
        try {
            // Nothing is stored unless createSession returns, and the participant query runs only
            // after all three keys are written.
            val sessionModel = sessionsApi.createSession(email, password)
            appPreferenceDao.putString("session_uuid", sessionModel.uuid)
            appPreferenceDao.putString("access_token", sessionModel.accessToken)
            appPreferenceDao.putString("user_uuid", sessionModel.userUuid)
            authAccessChecker.queryParticipantAndUpdateCache()
            loginPresenter.statisticEventLogger.logLoginDataPrivacyPolicyAccepted()

            // reminders are off by default
            appPreferenceDao.putBoolean("reminder_notification_active", false)
            // Together with the flag above this gives a reminder at 18:30 that stays off until
            // enabled.
            appPreferenceDao.putInt("reminder_notification_hour", 18)
            appPreferenceDao.putInt("reminder_notification_minute", 30)

            // morning, noon and evening reminders at default times
            appPreferenceDao.putInt("training_time_reminder_morning_hour", 6)
            appPreferenceDao.putInt("training_time_reminder_morning_minute", 0)

            appPreferenceDao.putInt("training_time_reminder_noon_hour", 12)
            appPreferenceDao.putInt("training_time_reminder_noon_minute", 0)

            appPreferenceDao.putInt("training_time_reminder_evening_hour", 18)
            appPreferenceDao.putInt("training_time_reminder_evening_minute", 0)
            // The hook runs last, so it sees the stored credentials and every default written
            // above.
            doOtherLoginStuff(loginPresenter.screen)
        } catch (e: Exception) {
            // A failure anywhere, the hook included, clears the three credential keys and
            // rethrows. Reminder defaults already written stay in place.
            logger.e(e)
            appPreferenceDao.putString("session_uuid", null)
            appPreferenceDao.putString("access_token", null)
            appPreferenceDao.putString("user_uuid", null)

            throw e
        }
    }

    override suspend fun logout(screen: Screen) {
        try {
            // This inner catch only warns, so a failed server call or a missing session uuid still
            // lets the local logout go on.
            try {
                val sessionUuid = appPreferenceDao.getString("session_uuid")!!
                sessionsApi.removeSession(sessionUuid)
            } catch (e: Throwable) {
                logger.w(e)
            }
            // Clear user credentials
            appPreferenceDao.putBoolean("user_uuid", null)
            appPreferenceDao.putBoolean("access_token", null)
            appPreferenceDao.putBoolean("session_uuid", null)

            appPreferenceDao.putBoolean("auth_participant", null)

            // Disable reminder notifications
            appPreferenceDao.putBoolean("reminder_notification_active", false)
            // Runs after the reminder flag is set to false, so rescheduling sees reminders as
            // inactive.
            mainNotificationScheduler.rescheduleAllScheduledNotifications()

            // Clear DB and close application
            doOtherLogoutStuff(screen)
            // Order: subclass hook, database wipe, app data, then closing the app last.
            databaseManager.clearDatabase()
            clearAppData()
            applicationUtil.closeApplication(screen)
        } catch (throwable: Throwable) {
            // Errors are logged and swallowed, so callers never see a failed logout; steps after
            // the failing one are skipped.
            logger.e(throwable)
        }
    }

    /**
     * Called at the end of a login that has stored all its keys; its exceptions roll the
     * credentials back.
     */
    abstract fun doOtherLoginStuff(screen: Screen)
    abstract fun doOtherLogoutStuff(screen: Screen)

    abstract fun clearAppData()
}
