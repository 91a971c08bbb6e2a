/*
 * Decides whether the logged-in participant may use the app. It fetches the participant from the
 * server and falls back to a locally cached copy when the request fails for any reason other than
 * missing authorization. The participant and two timestamps are kept in AppPreferenceDao under
 * "auth_participant", "auth_last_online_check" and "auth_next_check".
 * checkAccessForPresenterAndShowResult skips work until the stored next-check time, then
 * checkAccess routes to the server or offline path, and both end in doCheckAccess. doCheckAccess
 * either schedules the next check or builds an error, which clears both timestamps and reads the
 * cached participant, so a participant must already be cached.
 */
package health.mentalis.shared.manager.auth

import health.mentalis.shared.util.servicelocator.get

import com.soywiz.klock.DateTime
import com.soywiz.klock.DateTimeTz
import com.soywiz.klock.TimeSpan
import com.soywiz.klock.TimezoneOffset
import com.soywiz.klock.days
import com.soywiz.klock.hours
import com.soywiz.klock.milliseconds
import com.soywiz.klock.until

import health.mentalis.shared.components.Screen
import health.mentalis.shared.database.AppPreferenceDao
import health.mentalis.shared.dialogs.Dialog
import health.mentalis.shared.dialogs.auth.AuthAccessDialogFacade
import health.mentalis.shared.dialogs.basic.BasicDialogActionListener
import health.mentalis.shared.dialogs.basic.BasicDialogParameterBundle
import health.mentalis.shared.localization.StringResolver
import health.mentalis.shared.manager.user.UserManager
import health.mentalis.shared.model.rest.AccessPeriodRestModel
import health.mentalis.shared.model.rest.ParticipantRestModel
import health.mentalis.shared.notifications.NotificationFactory
import health.mentalis.shared.rest.ParticipantsApi
import health.mentalis.shared.rest.exceptions.response.UnauthorizedException
import health.mentalis.shared.util.date.DateFormatUtil
import health.mentalis.shared.util.logging.Logger
import health.mentalis.shared.util.logging.factory.getLogger
import health.mentalis.shared.util.servicelocator.ServiceLocator

import io.ktor.client.call.receive

class AuthAccessCheckerImpl(serviceLocator: ServiceLocator) : AuthAccessChecker {
    /**
     * Each dependency is obtained through a property delegate supplied by the service locator.
     */
    private val userManager: UserManager by serviceLocator.get()
    private val appPreferenceDao: AppPreferenceDao by serviceLocator.get()
    private val participantsApi: ParticipantsApi by serviceLocator.get()
    private val logger: Logger by getLogger(serviceLocator, this)
    private val stringResolver: StringResolver by serviceLocator.get()
    private val notificationFactory: NotificationFactory by serviceLocator.get()
    private val authAccessDialogFacade: AuthAccessDialogFacade by serviceLocator.get()
    private val dateFormatUtil: DateFormatUtil by serviceLocator.get()

    private fun getCachedParticipantRestModel(): ParticipantRestModel {
        // The non-null assertion throws if no participant has been stored under this key yet.
        return appPreferenceDao.getObject("auth_participant", ParticipantRestModel.serializer())!!
    }

    /**
     * The participant and the online-check time are written together, so the offline validity
     * window is measured from the latest successful server fetch.
     */
    private fun updateParticipantCache(participant: ParticipantRestModel, now: DateTimeTz) {
        appPreferenceDao.putObject("auth_participant", participant, ParticipantRestModel.serializer())
        appPreferenceDao.putDateTimeTz("auth_last_online_check", now)
    }

    /**
     * Clearing both makes the next presenter check run at once, and makes the offline fallback
     * refuse access until a server check succeeds again.
     */
    private fun resetLastCacheUpdateInfo() {
        appPreferenceDao.putDateTimeTz("auth_last_online_check", null)
        appPreferenceDao.putDateTimeTz("auth_next_check", null)
    }

    /**
     * For example, passing MAXIMUM_NO_CHECK_CACHE_AGE_IN_MILLIS stores now plus 6 hours, and
     * checks before then are skipped.
     */
    private fun setNextAuthAccessCheckTo(now: DateTimeTz, millisFromNow: Long) {
        val nextCheck = now.plus(millisFromNow.milliseconds)
        appPreferenceDao.putDateTimeTz("auth_next_check", nextCheck)
    }

    override suspend fun queryParticipantAndUpdateCache(): Pair<DateTimeTz, ParticipantRestModel> {
        val httpResponse = participantsApi.getSelfAsHttpResponse()
        val participant = httpResponse.receive<ParticipantRestModel>()
        // The check time comes from the HTTP response time in UTC rather than the device clock, so
        // later date comparisons use server time for online checks.
        val now = DateTimeTz.utc(DateTime.fromUnix(httpResponse.responseTime.timestamp), TimezoneOffset(TimeSpan.ZERO))
        updateParticipantCache(participant, now)
        return Pair(now, participant)
    }

    /**
     * Returns null when the check is skipped, when no user is logged in, or when access is
     * granted; only a denied result opens a dialog.
     */
    override suspend fun checkAccessForPresenterAndShowResult(screen: Screen): Dialog<BasicDialogActionListener, BasicDialogParameterBundle>? {
        val nextCheck = appPreferenceDao.getDateTimeTz("auth_next_check")
        // Throttles checks: while the stored next-check time lies in the future, nothing is
        // queried or shown.
        if (nextCheck != null && nextCheck > DateTimeTz.nowLocal()) {
            return null
        }
        val accessCheckResult = checkAccess()
        return if (accessCheckResult != null && !accessCheckResult.userAccessAuthorized) {
            authAccessDialogFacade.showAuthAccessErrorDialog(screen, accessCheckResult.message)
        } else {
            null
        }
    }

    override suspend fun checkAccess(): AuthAccessChecker.AccessCheckResult? {
        if (!userManager.isUserLoggedIn()) {
            return null
        }

        // first, check access via server
        val result = checkAccessViaServer()

        // if server call failed (e.g. no connection), check access via offline data
        return result ?: checkAccessViaOfflineData()
    }

    /**
     * Returns null if querying the participant from the server fails for a reason other than missing authorization
     */
    private suspend fun checkAccessViaServer(): AuthAccessChecker.AccessCheckResult? {
        return try {
            // A successful fetch also refreshes the cache before the rules are evaluated.
            val (now, participant) = queryParticipantAndUpdateCache()
            doCheckAccess(participant, now)
        } catch (ex: UnauthorizedException) {
            // Missing authorization is a definitive denial, so it is not replaced by the offline
            // result.
            errorByKey("CHECK_AUTH_ACCESS_ERROR_USER_UNAUTHORIZED")
        } catch (ex: Exception) {
            // Any other failure is logged and mapped to null, which makes checkAccess fall back to
            // cached data.
            logger.e(ex)
            null
        }
    }

    private fun checkAccessViaOfflineData(): AuthAccessChecker.AccessCheckResult {
        val now = DateTimeTz.nowLocal()
        val lastOnlineCheck = appPreferenceDao.getDateTimeTz("auth_last_online_check")
        // The cache counts only within ±7 days of the last online check. For example, a check on
        // day 0 is still accepted on day 6 but rejected on day 8, and a device clock more than 7
        // days behind is rejected too.
        if (lastOnlineCheck != null &&
            lastOnlineCheck - PARTICIPANT_CACHE_VALIDITY_RANGE_IN_DAYS.days < now &&
            lastOnlineCheck + PARTICIPANT_CACHE_VALIDITY_RANGE_IN_DAYS.days > now) {
            return doCheckAccessViaOfflineData()
        }
        return errorByKey("CHECK_AUTH_ACCESS_ERROR_USER_OFFLINE")
    }

    /**
     * Evaluates the cached participant against the device clock without the validity-window test
     * applied in checkAccessViaOfflineData.
     */
    override fun doCheckAccessViaOfflineData(): AuthAccessChecker.AccessCheckResult {
        return doCheckAccess(getCachedParticipantRestModel(), DateTimeTz.nowLocal())
    }

    private fun doCheckAccess(participant: ParticipantRestModel, now: DateTimeTz): AuthAccessChecker.AccessCheckResult {
        val project = participant.project
        val projectGroup = participant.projectGroup
        val activeAccessPeriod = getActiveAccessPeriod(projectGroup.accessPeriods, now)
        // The first matching branch wins, so an inactive participant is reported before any
        // project or period date problem.
        return when {
            !participant.isActive -> {
                errorByKey("CHECK_AUTH_ACCESS_ERROR_USER_INACTIVE")
            }
            !participant.project.isActive -> {
                errorByKey("CHECK_AUTH_ACCESS_ERROR_PROJECT_INACTIVE")
            }
            !projectGroup.isActive -> {
                errorByKey("CHECK_AUTH_ACCESS_ERROR_PROJECT_GROUP_INACTIVE")
            }
            project.accessibleFrom != null && project.accessibleFrom!! > now -> {
                errorByKey("CHECK_AUTH_ACCESS_ERROR_PROJECT_STUDY_NOT_STARTED")
            }
            project.accessibleUntil != null && project.accessibleUntil!! < now -> {
                errorByKey("CHECK_AUTH_ACCESS_ERROR_PROJECT_STUDY_ENDED")
            }
            // Without access periods, access is granted and the next check is set to the project
            // end or 6 hours, whichever is sooner; a project ending in 2 hours gives 7,200,000 ms.
            projectGroup.accessPeriods.isEmpty() -> {
                if (project.accessibleUntil != null) {
                    setNextAuthAccessCheckTo(now, minOf((project.accessibleUntil!! - now).millisecondsLong,
                        MAXIMUM_NO_CHECK_CACHE_AGE_IN_MILLIS))
                } else {
                    setNextAuthAccessCheckTo(now, MAXIMUM_NO_CHECK_CACHE_AGE_IN_MILLIS)
                }
                success()
            }
            activeAccessPeriod != null -> {
                val endByDaysRestriction = getEndByDaysRestriction(activeAccessPeriod, participant)
                // The effective end is the earlier of the period end and the day-restriction end,
                // then capped at the project end.
                val end =
                    if (endByDaysRestriction == null || activeAccessPeriod.accessibleUntil < endByDaysRestriction)
                        activeAccessPeriod.accessibleUntil
                    else
                        endByDaysRestriction
                val endRestricted =
                    if (project.accessibleUntil == null || end <= project.accessibleUntil!!)
                        end
                    else
                        project.accessibleUntil!!
                if (endRestricted < now) {
                    // A null endedMessage becomes an empty text before the support addition is
                    // appended.
                    error(activeAccessPeriod.endedMessage ?: "")
                } else {
                    var notifyBeforeEnd: DateTimeTz? = null
                    val endingWarningHoursBeforeEnded = activeAccessPeriod.endingWarningHoursBeforeEnded
                    if (endingWarningHoursBeforeEnded != null) {
                        val endingWarningMessage = activeAccessPeriod.endingWarningMessage
                        if (!endingWarningMessage.isNullOrEmpty()) {
                            // For example, an end at 20:00 with a 24-hour warning sets
                            // notifyBeforeEnd to 20:00 the previous day. Every check after that
                            // point shows the notification again.
                            notifyBeforeEnd = endRestricted.minus(endingWarningHoursBeforeEnded.hours)
                            if (notifyBeforeEnd < now) {
                                val dateTime = dateFormatUtil.formatDateTimeTzInUserTimeZone(DATE_TIME_FORMAT, endRestricted)
                                showNotificationAccessEnding(endingWarningMessage.replace("%s", dateTime))
                            }
                        }
                    }
                    // The next check falls at the warning time if it is still ahead, otherwise at
                    // the end, capped at 6 hours. With now 10:00 and a warning at 12:00, that is 2
                    // hours.
                    setNextAuthAccessCheckTo(now, minOf(
                        (now.utc until (if (notifyBeforeEnd != null && notifyBeforeEnd >= now) notifyBeforeEnd else endRestricted).utc).duration.millisecondsLong,
                        MAXIMUM_NO_CHECK_CACHE_AGE_IN_MILLIS
                    ))
                    success()
                }
            }
            else -> error(getNoActiveAccessPeriodErrorMessage(projectGroup.accessPeriods, now))
        }
    }

    private fun errorByKey(key: String): AuthAccessChecker.AccessCheckResult {
        return error(stringResolver[key])
    }

    /**
     * Every denial clears the check timestamps and appends the localized addition, built from the
     * cached project's support email and the shortened user id.
     */
    private fun error(message: String): AuthAccessChecker.AccessCheckResult {
        resetLastCacheUpdateInfo()
        val cachedParticipantRestModel = getCachedParticipantRestModel()
        val additionStringResourceId =
            stringResolver["CHECK_AUTH_ACCESS_ERROR_ADDITION", cachedParticipantRestModel.project.supportEmail, userManager.getShortenedUserUuid()]
        val extendedMessage = message + additionStringResourceId
        return AuthAccessChecker.AccessCheckResult(false, extendedMessage)
    }

    private fun success(): AuthAccessChecker.AccessCheckResult {
        return AuthAccessChecker.AccessCheckResult(true, "")
    }

    /**
     * Bounds are strict, so a period starting or ending exactly at now is not active; the first
     * match in list order is used.
     */
    private fun getActiveAccessPeriod(accessPeriods: List<AccessPeriodRestModel>, now: DateTimeTz): AccessPeriodRestModel? {
        return accessPeriods.firstOrNull { accessPeriod ->
            accessPeriod.accessibleFrom < now && accessPeriod.accessibleUntil > now
        }
    }

    private fun getNoActiveAccessPeriodErrorMessage(accessPeriods: List<AccessPeriodRestModel>, now: DateTimeTz): String {
        val accessPeriodsSorted = accessPeriods.sortedBy { it.accessibleFrom }
        // The list is non-empty here because doCheckAccess handles the empty case earlier. Before
        // the earliest start, the message names that start time.
        return if (now < accessPeriodsSorted.first().accessibleFrom) {
            val formattedDateTimeTz = dateFormatUtil.formatDateTimeTzInUserTimeZone(DATE_TIME_FORMAT, accessPeriodsSorted.first().accessibleFrom)
            stringResolver["CHECK_AUTH_ACCESS_ERROR_NO_ACTIVE_ACCESS_PERIOD", formattedDateTimeTz]
        } else {
            var endedMessage: String? = ""
            // Otherwise the result is the endedMessage of the last period in start order that has
            // already ended, up to the first one that has not. With A and B ended and C still
            // ahead, B's message is returned.
            for (accessPeriod in accessPeriodsSorted) {
                if (accessPeriod.accessibleUntil <= now) {
                    endedMessage = accessPeriod.endedMessage
                } else {
                    break
                }
            }
            endedMessage ?: ""
        }
    }

    private fun getEndByDaysRestriction(accessPeriod: AccessPeriodRestModel, participant: ParticipantRestModel): DateTimeTz? {
        val restrictedToDays = accessPeriod.restrictedToDays
        // Zero or a negative number of days means no day restriction.
        if (restrictedToDays != null && restrictedToDays > 0) {
            val restrictionStartDateTime =
                when (accessPeriod.restrictedToDaysStart) {
                    AccessPeriodRestModel.RestrictedToDaysStart.FirstUsage -> accessPeriod.firstUsageInAccessPeriod
                    AccessPeriodRestModel.RestrictedToDaysStart.Activation -> participant.firstActivation
                    else -> throw Exception("invalid restrictedToDaysStart")
                }
            // If the chosen start has not happened yet (null), there is no restriction. Otherwise
            // the end is that start plus the days, so a first usage on day 3 with 14 days ends on
            // day 17.
            if (restrictionStartDateTime != null) {
                return restrictionStartDateTime.plus(restrictedToDays.days)
            }
        }
        return null
    }

    private fun showNotificationAccessEnding(warningMessage: String) {
        notificationFactory.showAccessEndingNotification(warningMessage)
    }

    companion object {
        /**
         * Used both for the not-yet-started error and for the %s placeholder in the ending
         * warning.
         */
        private const val DATE_TIME_FORMAT = "dd.MM.yyyy HH:mm:ss"
        private const val PARTICIPANT_CACHE_VALIDITY_RANGE_IN_DAYS = 7
        /**
         * 1000 * 60 * 60 * 6 = 21,600,000 ms, the longest time between two presenter checks.
         */
        private const val MAXIMUM_NO_CHECK_CACHE_AGE_IN_MILLIS = (1000 * 60 * 60 * 6).toLong() // 6 hours
    }
}
