/*
 * Decides when the daily abstinence dialogs may appear, chooses which dialog opens first and saves
 * what the user enters. openAbstinenceDialog gates on component, time of day, onboarding, an
 * existing entry for today and dialogs already open. It then builds an AbstinenceDialogData whose
 * callback runs the next steps in order: persist the entry, notify the caller, and pick a feedback
 * dialog. The four is* predicates read the newest rows from the DAO. Because showMotivationDialog
 * reuses those predicates, it judges the entry that was just inserted.
 */
package health.mentalis.shared.manager.abstinence

import com.soywiz.klock.DateFormat
import com.soywiz.klock.DateTimeTz
import com.soywiz.klock.ISO8601
import com.soywiz.klock.parseUtc

import health.mentalis.shared.components.BasePresenter
import health.mentalis.shared.components.ComponentIdentifier
import health.mentalis.shared.components.Screen
import health.mentalis.shared.components.abstinence.AbstinenceCounterPresenter
import health.mentalis.shared.components.chat.ChatPresenter
import health.mentalis.shared.components.dashboard.DashboardPresenter
import health.mentalis.shared.components.favorites.FavoritesPresenter
import health.mentalis.shared.components.followup.FollowUpTreatmentPresenter
import health.mentalis.shared.components.motivation.MotivationAreaPresenter
import health.mentalis.shared.components.trainingselection.TrainingSelectionPresenter
import health.mentalis.shared.database.AbstinenceCounterEntryDao
import health.mentalis.shared.database.AppPreferenceDao
import health.mentalis.shared.dialogs.DialogManager
import health.mentalis.shared.dialogs.abstinence.counter.AbstinenceCounterDialogFacade
import health.mentalis.shared.dialogs.abstinence.craving.AbstinenceCravingDialogFacade
import health.mentalis.shared.dialogs.abstinence.feedback.AbstinenceFeedbackDialogFacade
import health.mentalis.shared.model.database.AbstinenceCounterEntry
import health.mentalis.shared.util.date.DateTimeUtil
import health.mentalis.shared.util.servicelocator.ServiceLocator
import health.mentalis.shared.util.uuid.UuidGenerator

/**
 * All collaborators are obtained from the given service locator through property delegation.
 */
class AbstinenceManagerImpl(serviceLocator: ServiceLocator) : AbstinenceManager {
    private val abstinenceCounterEntryDao: AbstinenceCounterEntryDao by serviceLocator.get(
        AbstinenceCounterEntryDao::class)
    private val appPreferenceDao: AppPreferenceDao by serviceLocator.get(AppPreferenceDao::class)
    private val dialogManager: DialogManager by serviceLocator.get(DialogManager::class)
    private val abstinenceCounterDialogFacade: AbstinenceCounterDialogFacade by serviceLocator.get(
        AbstinenceCounterDialogFacade::class)
    private val abstinenceCravingDialogFacade: AbstinenceCravingDialogFacade by serviceLocator.get(
        AbstinenceCravingDialogFacade::class)
    private val abstinenceFeedbackDialogFacade: AbstinenceFeedbackDialogFacade by serviceLocator.get(
        AbstinenceFeedbackDialogFacade::class)
    private val dateTimeUtil: DateTimeUtil by serviceLocator.get(DateTimeUtil::class)
    private val uuidGenerator: UuidGenerator by serviceLocator.get(UuidGenerator::class)

    /**
     * True only when a latest entry exists, its craving is at least 3 and daysNotAbstinent is 0.
     * For example, craving 4 with 0 non-abstinent days gives true. abstinentToday is not checked
     * here, and an empty table gives false.
     */
    override fun isCravingHighAndAbstinent(): Boolean {
        val latestAbstinenceCounterEntry =
            abstinenceCounterEntryDao.getMostRecentAbstinenceCounterEntries(1).getOrNull(0)

        return latestAbstinenceCounterEntry != null &&
                latestAbstinenceCounterEntry.craving >= 3 &&
                latestAbstinenceCounterEntry.daysNotAbstinent == 0
    }

    /**
     * Needs two entries, and both must pass the same craving and daysNotAbstinent tests as the
     * single-day check. abstinentToday may be true or null but not false. With only one stored
     * entry the result is false.
     */
    override fun isCravingHighAndAbstinentOnTwoConsecutiveDays(): Boolean {
        val twoLatestAbstinenceCounterEntries =
            abstinenceCounterEntryDao.getMostRecentAbstinenceCounterEntries(2)

        val latestAbstinenceCounterEntry = twoLatestAbstinenceCounterEntries.getOrNull(0)
        val secondLatestAbstinenceCounterEntry = twoLatestAbstinenceCounterEntries.getOrNull(1)

        return latestAbstinenceCounterEntry != null &&
                latestAbstinenceCounterEntry.craving >= 3 &&
                latestAbstinenceCounterEntry.daysNotAbstinent == 0 &&
                latestAbstinenceCounterEntry.abstinentToday != false &&
                secondLatestAbstinenceCounterEntry != null &&
                secondLatestAbstinenceCounterEntry.craving >= 3 &&
                secondLatestAbstinenceCounterEntry.daysNotAbstinent == 0 &&
                secondLatestAbstinenceCounterEntry.abstinentToday != false
    }

    /**
     * Requires abstinentToday to be exactly true, so an entry with daysNotAbstinent 2 and a null
     * abstinentToday gives false.
     */
    override fun isNotAbstinentYesterdayAndAbstinentToday(): Boolean {
        val latestAbstinenceCounterEntry =
            abstinenceCounterEntryDao.getMostRecentAbstinenceCounterEntries(1).getOrNull(0)

        return latestAbstinenceCounterEntry != null &&
                latestAbstinenceCounterEntry.daysNotAbstinent > 0 &&
                latestAbstinenceCounterEntry.abstinentToday == true
    }

    /**
     * Requires abstinentToday to be exactly false. An entry with a null abstinentToday therefore
     * matches neither this check nor the one above.
     */
    override fun isNotAbstinentYesterdayAndNotAbstinentToday(): Boolean {
        val latestAbstinenceCounterEntry =
            abstinenceCounterEntryDao.getMostRecentAbstinenceCounterEntries(1).getOrNull(0)

        return latestAbstinenceCounterEntry != null &&
                latestAbstinenceCounterEntry.daysNotAbstinent > 0 &&
                latestAbstinenceCounterEntry.abstinentToday == false
    }

    /**
     * Shows the abstinence dialogs and persists the entered data.
     *
     * The dialog is only shown on allowed components, after the time of day switch, once the
     * onboarding is finished, when no entry exists for today yet and no abstinence dialog is
     * already open:
     *
     * 1) No entry exists at all -> the counter dialog is shown first.
     * 2) The latest entry is from an earlier day -> the craving dialog is shown first.
     *
     * @param onAbstinenceCounterEntryCreated Invoked after a new abstinence counter entry has been persisted.
     */
    override fun openAbstinenceDialog(
        presenter: BasePresenter<*>,
        onAbstinenceCounterEntryCreated: (() -> Unit)?,
    ) {
        // The same instant is used both for the date string and for the time-of-day check, so the
        // two always agree.
        val now = DateTimeTz.nowLocal()
        // Today is formatted with the same DATE_FORMAT that parses stored dates, so the string
        // comparison with the entry date below is meaningful.
        val today = now.format(DATE_FORMAT)
        val mostRecentAbstinenceCounterEntry =
            abstinenceCounterEntryDao.getLatestAbstinenceCounterEntry()

        // The flow runs only from the presenters listed in getAllowedComponents; any other screen
        // returns immediately.
        val isAllowedComponent =
            getAllowedComponents().any { it == presenter.componentIdentifier }

        val isAfterTimeOfDaySwitch =
            dateTimeUtil.isTimestampAfterOrEqualToTimeOfDaySwitch(now)

        // These checks use no stored state, so they run before the preference and dialog-state
        // lookups.
        if (!isAllowedComponent || !isAfterTimeOfDaySwitch) {
            return
        }

        // Only a stored true passes the check below. A false or missing preference keeps the
        // dialog hidden.
        val isOnboardingFinished =
            appPreferenceDao.getBoolean("onboarding_finished")

        // With no entry at all this compares null to today and yields false, so a first-time user
        // counts as not yet recorded today.
        val abstinenceCounterOpenedToday = mostRecentAbstinenceCounterEntry?.date == today

        // Prevents stacking a second flow on top of a craving, counter or feedback dialog already
        // shown on this screen.
        val abstinenceDialogAlreadyOpen = isAnyAbstinenceDialogOpen(presenter.screen)

        val abstinenceDialogShouldBeShown =
            isOnboardingFinished == true &&
                    !abstinenceCounterOpenedToday &&
                    !abstinenceDialogAlreadyOpen

        if (!abstinenceDialogShouldBeShown) {
            return
        }

        // Whole days between the latest entry's date and today, with both parsed as UTC midnight
        // so local offsets cannot shift the count. An entry two days old gives 2. The value is
        // null when no entry exists.
        val daysPassedSinceLatestAbstinenceCounterEntry =
            mostRecentAbstinenceCounterEntry?.let { latestEntry ->
                val leastRecentDate = DATE_FORMAT.parseUtc(latestEntry.date)
                val mostRecentDate = DATE_FORMAT.parseUtc(today)
                (mostRecentDate - leastRecentDate).days.toInt()
            }

        // The dialogs start with only the date and the gap set. They must fill in the remaining
        // fields before invoking createAbstinenceCounterEntry.
        val dialogData = AbstinenceDialogData().apply {
            date = today
            this.daysPassedSinceLatestAbstinenceCounterEntry = daysPassedSinceLatestAbstinenceCounterEntry
            // The order matters: the entry is inserted first so that showMotivationDialog, which
            // reads the newest rows, evaluates the answers just given.
            createAbstinenceCounterEntry = { dialogData ->
                persistAbstinenceDialogData(dialogData)
                onAbstinenceCounterEntryCreated?.invoke()
                showMotivationDialog(presenter)
            }
        }

        // A null gap can only come from a missing entry, since the entry for today was already
        // ruled out above.
        if (daysPassedSinceLatestAbstinenceCounterEntry == null) {
            // No abstinence counter entry exists yet -> show the counter dialog first
            abstinenceCounterDialogFacade.showAbstinenceCounterDialog(
                screen = presenter.screen,
                presenter = presenter,
                isFirstTime = true,
                isAbstinenceTodayDialog = false,
                data = dialogData,
            )
        } else {
            // The latest entry is from an earlier day -> show the craving dialog first
            abstinenceCravingDialogFacade.showAbstinenceCravingDialog(
                screen = presenter.screen,
                presenter = presenter,
                isFirstTime = false,
                data = dialogData,
            )
        }
    }

    /**
     * Builds the allow-list of component identifiers compared against
     * presenter.componentIdentifier.
     */
    private fun getAllowedComponents(): List<ComponentIdentifier> {
        return listOf(
            DashboardPresenter.COMPONENT_IDENTIFIER,
            TrainingSelectionPresenter.COMPONENT_IDENTIFIER,
            FavoritesPresenter.COMPONENT_IDENTIFIER,
            FollowUpTreatmentPresenter.COMPONENT_IDENTIFIER,
            AbstinenceCounterPresenter.COMPONENT_IDENTIFIER,
            MotivationAreaPresenter.COMPONENT_IDENTIFIER,
            ChatPresenter.COMPONENT_IDENTIFIER,
        )
    }

    /**
     * Returns true if any of the three abstinence dialog IDs is open on the given screen.
     */
    private fun isAnyAbstinenceDialogOpen(screen: Screen): Boolean {
        return dialogManager.isDialogOpen(screen, "DIALOG_ID_ABSTINENCE_CRAVING") ||
                dialogManager.isDialogOpen(screen, "DIALOG_ID_ABSTINENCE_COUNTER") ||
                dialogManager.isDialogOpen(screen, "DIALOG_ID_ABSTINENCE_FEEDBACK")
    }

    /**
     * The dialogs must have set date, craving, daysAbstinent and daysNotAbstinent, or the !!
     * fails. abstinentToday may stay null. Each entry gets a fresh random client UUID, a local
     * creation time and the participant as its creator.
     */
    private fun persistAbstinenceDialogData(data: AbstinenceDialogData) {
        val uuid = uuidGenerator.generateRandomUuid()
        abstinenceCounterEntryDao.insertAbstinenceCounterEntry(
            AbstinenceCounterEntry(
                clientUuid = uuid,
                date = data.date!!,
                craving = data.craving!!,
                daysAbstinent = data.daysAbstinent!!,
                daysNotAbstinent = data.daysNotAbstinent!!,
                abstinentToday = data.abstinentToday,
                createdAt = DateTimeTz.nowLocal(),
                createdBy = AbstinenceCounterEntry.CreatedByUserType.PARTICIPANT,
            ),
        )
    }

    /**
     * The first matching condition wins. For example, daysNotAbstinent 2 with abstinentToday true
     * yields NotAbstinentYesterdayAndAbstinentToday whatever the craving is. The two-day craving
     * check comes before the one-day check, so when both hold, the two-day type is chosen.
     */
    private fun showMotivationDialog(presenter: BasePresenter<*>) {
        val motivationType = when {
            isNotAbstinentYesterdayAndNotAbstinentToday() ->
                AbstinenceFeedbackDialogFacade.FeedbackType.NotAbstinentYesterdayAndNotAbstinentToday
            isNotAbstinentYesterdayAndAbstinentToday() ->
                AbstinenceFeedbackDialogFacade.FeedbackType.NotAbstinentYesterdayAndAbstinentToday
            isCravingHighAndAbstinentOnTwoConsecutiveDays() ->
                AbstinenceFeedbackDialogFacade.FeedbackType.CravingHighAndAbstinentOnTwoConsecutiveDays
            isCravingHighAndAbstinent() ->
                AbstinenceFeedbackDialogFacade.FeedbackType.CravingHighAndAbstinent
            else -> null
        }

        // Nothing is shown when no condition holds, for example craving 2 with 0 non-abstinent
        // days.
        if (motivationType != null) {
            abstinenceFeedbackDialogFacade.showAbstinenceFeedbackDialog(
                presenter = presenter,
                feedbackType = motivationType
            )
        }
    }

    companion object {
        /**
         * One format is used both for writing today's date and for parsing stored entry dates.
         */
        private val DATE_FORMAT: DateFormat = ISO8601.DATE_CALENDAR_COMPLETE.extended
    }
}
