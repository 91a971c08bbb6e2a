/*
 * Drives the dashboard screen: it decides which module cards exist, orders them, and fills each
 * card plus the training card from local DAOs and shared managers. create() builds the card list
 * and hands it to the screen. show() starts the chat, appointment and follow-up syncs in the
 * background, then re-adds, sorts and refreshes everything. onFetchDataEvent later refreshes only
 * the card whose sync succeeded. The shared state is the mutable card list and the current
 * training, which refreshTrainingCard sets and the click handlers for start, skip, remove and
 * favorites read.
 */
package health.mentalis.shared.components.dashboard

import health.mentalis.shared.util.servicelocator.get

import com.soywiz.klock.DateTimeTz
import health.mentalis.shared.components.BasePresenter
import health.mentalis.shared.components.ComponentIdentifier
import health.mentalis.shared.components.abstinence.AbstinenceCounterPresenter
import health.mentalis.shared.components.chat.ChatPresenter
import health.mentalis.shared.components.dataprivacy.DataPrivacyPolicyLinkResolver
import health.mentalis.shared.components.favorites.FavoritesPresenter
import health.mentalis.shared.components.followup.FollowUpTreatmentPresenter
import health.mentalis.shared.components.motivation.MotivationAreaPresenter
import health.mentalis.shared.components.trainingselection.TrainingSelectionPresenter
import health.mentalis.shared.database.AppContentDao
import health.mentalis.shared.database.AppointmentDao
import health.mentalis.shared.database.CompetenceDao
import health.mentalis.shared.database.ContentBlockDao
import health.mentalis.shared.database.ConversationMessageDao
import health.mentalis.shared.database.FavoriteDao
import health.mentalis.shared.database.FollowUpTreatmentDao
import health.mentalis.shared.database.FollowUpTreatmentStepDao
import health.mentalis.shared.database.MotivationAreaContentDao
import health.mentalis.shared.database.TaskDao
import health.mentalis.shared.database.TrainingRunDao
import health.mentalis.shared.dialogs.algorithm.RemoveTrainingDialogFacade
import health.mentalis.shared.dialogs.algorithm.SkipTrainingDialogFacade
import health.mentalis.shared.events.Event
import health.mentalis.shared.events.FetchDataEvent
import health.mentalis.shared.manager.algorithm.CurrentTrainingInfo
import health.mentalis.shared.manager.favorites.FavoritesManager
import health.mentalis.shared.manager.temporarymessage.TemporaryMessagesManager
import health.mentalis.shared.manager.timeslots.TimeSlotsManager
import health.mentalis.shared.manager.trainings.TrainingHelper
import health.mentalis.shared.model.database.FollowUpTreatmentStep
import health.mentalis.shared.model.database.appcontent.Training
import health.mentalis.shared.navigation.ComponentNavigationData
import health.mentalis.shared.notifications.scheduling.MainNotificationScheduler
import health.mentalis.shared.statistics.logger.CoreStatisticEventLogger
import health.mentalis.shared.statistics.logger.FavoritesStatisticEventLogger
import health.mentalis.shared.sync.NetworkSyncDataResult
import health.mentalis.shared.sync.appointment.AppointmentFetchDataResult
import health.mentalis.shared.sync.appointment.AppointmentSync
import health.mentalis.shared.sync.chat.ChatMessageFetchDataResult
import health.mentalis.shared.sync.chat.ChatMessageSync
import health.mentalis.shared.sync.followup.FollowUpTreatmentFetchDataResult
import health.mentalis.shared.sync.followup.FollowUpTreatmentSync
import health.mentalis.shared.util.coroutines.background
import health.mentalis.shared.util.coroutines.withUIContext
import health.mentalis.shared.util.servicelocator.ServiceLocator
import health.mentalis.shared.util.text.StringSubstitutor

/**
 * Presenter for DashboardScreen; its collaborators are resolved lazily through delegated
 * properties from the service locator, and the inherited members (screen, stringResolver,
 * componentNavigator, DAOs for preferences and abstinence) come from BasePresenter.
 */
class DashboardPresenter(
    serviceLocator: ServiceLocator,
    screen: DashboardScreen
) : BasePresenter<DashboardScreen>(
    serviceLocator,
    screen
) {
    companion object {
        /**
         * Navigation extra that holds a serialized ComponentIdentifier; when present, the screen
         * scrolls to the module card with that identifier.
         */
        const val EXTRA_SCROLL_TO_MODULE_CARD_IDENTIFIER = "EXTRA_SCROLL_TO_MODULE_CARD_IDENTIFIER"

        val COMPONENT_IDENTIFIER = ComponentIdentifier("Dashboard")
    }

    /**
     * Set only inside refreshTrainingCard from the algorithm result; it may be null when no
     * training is suggested, in which case onTrainingClicked goes to history and the skip, remove
     * and favorite handlers return early.
     */
    private var activeTraining: Training? = null
    /**
     * Read from the navigation extras; null means no scrolling is requested.
     */
    private var scrollToModuleCardIdentifier: ComponentIdentifier? = null

    private val appContentDao: AppContentDao by serviceLocator.get()
    private val competenceDao: CompetenceDao by serviceLocator.get()
    private val taskDao: TaskDao by serviceLocator.get()
    private val contentBlockDao: ContentBlockDao by serviceLocator.get()
    private val trainingRunDao: TrainingRunDao by serviceLocator.get()
    private val favoriteDao: FavoriteDao by serviceLocator.get()
    private val conversationMessageDao: ConversationMessageDao by serviceLocator.get()
    private val followUpTreatmentDao: FollowUpTreatmentDao by serviceLocator.get()
    private val followUpTreatmentStepDao: FollowUpTreatmentStepDao by serviceLocator.get()
    private val motivationAreaContentDao: MotivationAreaContentDao by serviceLocator.get()
    private val appointmentDao: AppointmentDao by serviceLocator.get()

    private val chatMessageSync: ChatMessageSync by serviceLocator.get()
    private val appointmentSync: AppointmentSync by serviceLocator.get()
    private val followUpTreatmentSync: FollowUpTreatmentSync by serviceLocator.get()

    private val mainNotificationScheduler: MainNotificationScheduler by serviceLocator.get()
    private val dataPrivacyPolicyLinkResolver: DataPrivacyPolicyLinkResolver by serviceLocator.get()

    internal val trainingHelper: TrainingHelper by serviceLocator.get()
    private val favoritesManager: FavoritesManager by serviceLocator.get()
    private val skipTrainingDialogFacade: SkipTrainingDialogFacade by serviceLocator.get()
    private val removeTrainingDialogFacade: RemoveTrainingDialogFacade by serviceLocator.get()

    internal val stringSubstitutor: StringSubstitutor by serviceLocator.get()

    private val temporaryMessagesManager: TemporaryMessagesManager by serviceLocator.get()

    private val timeSlotsManager: TimeSlotsManager by serviceLocator.get()

    override val componentIdentifier: ComponentIdentifier
        get() = COMPONENT_IDENTIFIER

    override val statisticEventLogger = statisticEventLoggerFactory.createCoreStatisticEventLogger(CoreStatisticEventLogger.Component.DashboardScreen)

    /**
     * Cards currently shown, at most one per ComponentIdentifier; addOrRemoveDashboardModuleCards
     * edits it in place, while sortDashboardModuleCards replaces it with a new list, so any
     * reference handed out earlier no longer sees later adds or removes.
     */
    private var dashboardModuleCards: MutableList<DashboardModuleCardInfo> = mutableListOf()

    /**
     * Supplies the priority per card identifier that sortDashboardModuleCards orders by.
     */
    private val dashboardModuleCardPrioritizationStrategy = DashboardModuleCardPrioritizationStrategy(serviceLocator)

    /**
     * Only stores the requested card; the scroll itself happens at the end of create, once the
     * cards have been handed to the screen.
     */
    override fun initializeExtras(componentNavigationData: ComponentNavigationData) {
        super.initializeExtras(componentNavigationData)
        scrollToModuleCardIdentifier = componentNavigationData.getObject(EXTRA_SCROLL_TO_MODULE_CARD_IDENTIFIER, ComponentIdentifier.serializer())
    }

    /**
     * Unlike initializeExtras, this scrolls right away because the cards already exist on the
     * screen; a missing extra yields null and no scroll.
     */
    override fun onExtrasChanged(componentNavigationData: ComponentNavigationData) {
        super.onExtrasChanged(componentNavigationData)
        scrollToModuleCardIdentifier = componentNavigationData.getObject(EXTRA_SCROLL_TO_MODULE_CARD_IDENTIFIER, ComponentIdentifier.serializer())
        scrollToModuleCard(scrollToModuleCardIdentifier)
    }

    /**
     * create adds the cards but does not sort them, so they appear in insertion order until the
     * first show() calls sortDashboardModuleCards.
     */
    override fun create() {
        super.create()
        screen.setActionBarTitle(applicationUtil.getBuildVariantName())

        screen.initializeTemporaryMessages()
        addOrRemoveDashboardModuleCards()
        screen.initializeDashboardModuleCards(dashboardModuleCards)
        scrollToModuleCard(scrollToModuleCardIdentifier)
    }

    override fun show() {
        // on the first dashboard visit mark the onboarding as finished and reschedule all notifications once
        if (appPreferenceDao.getBoolean("onboarding_finished") != true) {
            appPreferenceDao.putBoolean("onboarding_finished", true)
            mainNotificationScheduler.rescheduleAllScheduledNotifications()
        }

        super.show()
        if (!isGamificationDeactivated) {
            // With gamification active, an avatar must exist; the !! throws otherwise.
            val avatar = userManager.getAvatar()!!
            screen.initializeProfile(avatar)
        }

        // The three syncs run one after another inside a single background block; this method does
        // not wait for them, so the refresh below uses the data already stored locally.
        background {
            chatMessageSync.fetchChatMessagesAndSendEvent(Event.Origin.UserInitiated)
            appointmentSync.fetchAppointmentsAndSendEvent(Event.Origin.UserInitiated)
            followUpTreatmentSync.fetchFollowUpTreatmentsAndSendEvent(Event.Origin.UserInitiated)
        }

        // Cards are added or removed before sorting so that newly enabled cards get their place by
        // priority, then refresh fills the training card, messages and every module card.
        addOrRemoveDashboardModuleCards()
        sortDashboardModuleCards()
        refresh()
    }

    /**
     * A new abstinence entry can change the abstinence card and the ordering, so the list is
     * re-sorted before the full refresh.
     */
    override fun onAbstinenceCounterEntryCreated() {
        super.onAbstinenceCounterEntryCreated()
        sortDashboardModuleCards()
        refresh()
    }

    /**
     * refreshTrainingCard only starts its background work, so the temporary messages and module
     * cards are refreshed without waiting for the training card.
     */
    private fun refresh() {
        refreshTrainingCard()
        refreshTemporaryMessages()
        refreshDashboardModuleCards()
    }

    /**
     * Switches the card to loading, asks the therapy plan algorithm for the current training, then
     * draws one of three layouts by algorithm status and clears loading at the end; the screen
     * calls are wrapped in withUIContext because the rest runs in the background block.
     */
    private fun refreshTrainingCard() {
        background {
            withUIContext {
                screen.setTrainingCardLoading(true)
            }

            // Besides the training, the result carries the algorithm status, whether skip and
            // remove are offered and whether the training has been started yet.
            val currentTrainingAndSuggestNewIfRequired = therapyPlanAlgorithmManager.getCurrentTrainingAndSuggestNewIfRequired()
            activeTraining = currentTrainingAndSuggestNewIfRequired.training

            when (currentTrainingAndSuggestNewIfRequired.algorithmStatus) {
                CurrentTrainingInfo.AlgorithmStatus.Default -> {
                    // In the Default status a training must be present; the !! throws if the
                    // algorithm returns none.
                    val training = activeTraining!!
                    val competence = competenceDao.getByUuid(training.competenceUuid)
                    // The initial training is the one configured in the default app content; for
                    // it the therapy plan icon is shown and the competence label is left out.
                    val isInitialTraining = training.uuid == appContentDao.getDefault().initialTrainingUuid

                    // The time slot may be null, which leaves the date text empty and the past
                    // flag null.
                    val currentTrainingTimeSlotData = timeSlotsManager.getCurrentTrainingTimeSlotData(isInitialTraining)
                    
                    withUIContext {
                        screen.refreshTrainingCard(
                            trainingSlotDateText = currentTrainingTimeSlotData?.text ?: "",
                            trainingSlotDateIsInThePast = currentTrainingTimeSlotData?.isInThePast,
                            trainingDurationText = trainingHelper.getTotalTrainingDurationInMinutesRoundedAsText(training.uuid),
                            allowSkip = currentTrainingAndSuggestNewIfRequired.allowSkip,
                            allowRemove = currentTrainingAndSuggestNewIfRequired.allowRemove,
                            allowFavorite = therapyPlanAlgorithmManager.isFavorizable(training.uuid),
                            therapyPlanIconVisible = isInitialTraining,
                            competenceLabelText = if (isInitialTraining) null else competence.name,
                            trainingName = training.name,
                            trainingDescription = stringSubstitutor.substitute(training.description).takeIf { it.isNotBlank() },
                            buttonText = when (currentTrainingAndSuggestNewIfRequired.isTrainingNotStartedYet) {
                                true -> stringResolver.get("DASHBOARD_TRAINING_START_TRAINING_BUTTON_TEXT")
                                false -> stringResolver.get("DASHBOARD_TRAINING_RESUME_TRAINING_BUTTON_TEXT")
                            }
                        )
                    }
                }
                CurrentTrainingInfo.AlgorithmStatus.NumberOfNewTrainingsReachedForCurrentWeek -> {
                    // A missing weekly limit counts as 0; the value 5 picks a dedicated text
                    // without a number argument, while any other value, for example 3 or 0, is
                    // passed into the general text.
                    val numberOfNewTrainingsPerWeek = appContentDao.getDefault().maximumNumberOfNewWeightedTrainingSuggestionsPerWeek ?: 0
                    withUIContext {
                        screen.refreshTrainingCard(
                            therapyPlanIconVisible = true,
                            trainingName = stringResolver.get("DASHBOARD_TRAINING_CARD_NUMBER_OF_NEW_TRAININGS_REACHED_FOR_CURRENT_WEEK_TITLE"),
                            trainingDescription = when (numberOfNewTrainingsPerWeek) {
                                5 -> stringResolver.get("DASHBOARD_TRAINING_CARD_NUMBER_OF_FIVE_NEW_TRAININGS_REACHED_FOR_CURRENT_WEEK_TEXT")
                                else -> stringResolver.get("DASHBOARD_TRAINING_CARD_NUMBER_OF_NEW_TRAININGS_REACHED_FOR_CURRENT_WEEK_TEXT", numberOfNewTrainingsPerWeek)
                            },
                            buttonText = stringResolver.get("DASHBOARD_TRAINING_GO_TO_HISTORY_BUTTON_TEXT"),
                            isPrimaryButton = false,
                        )
                    }
                }
                CurrentTrainingInfo.AlgorithmStatus.NoMoreTrainingsLeftForSuggestion -> {
                    withUIContext {
                        screen.refreshTrainingCard(
                            therapyPlanIconVisible = true,
                            trainingName = stringResolver.get("DASHBOARD_TRAINING_CARD_NO_MORE_TRAININGS_LEFT_FOR_SUGGESTION_TITLE"),
                            trainingDescription = stringResolver.get("DASHBOARD_TRAINING_CARD_NO_MORE_TRAININGS_LEFT_FOR_SUGGESTION_TEXT"),
                            buttonText = stringResolver.get("DASHBOARD_TRAINING_GO_TO_HISTORY_BUTTON_TEXT"),
                            isPrimaryButton = false,
                        )
                    }
                }
            }

            // Runs after each of the three branches, so the loading state is cleared whichever
            // status was returned.
            withUIContext {
                screen.setTrainingCardLoading(false)
            }
        }
    }

    /**
     * Only messages for the "DASHBOARD" key are shown here; dismissTemporaryMessage calls this
     * again after removing one.
     */
    private fun refreshTemporaryMessages() {
        val currentMessages = temporaryMessagesManager.getCurrentMessages("DASHBOARD")
        screen.refreshTemporaryMessages(currentMessages)
    }

    /**
     * Re-evaluates which cards exist, hands the list to the screen, then fills each card's
     * contents; cards added here are appended unsorted until the next show().
     */
    private fun refreshDashboardModuleCards() {
        addOrRemoveDashboardModuleCards()
        screen.refreshDashboardModuleCards(dashboardModuleCards)
        refreshCoachDashboardModuleCard()
        refreshFollowUpTreatmentDashboardModuleCard()
        refreshFavoritesDashboardModuleCard()
        refreshAbstinenceDashboardModuleCard()
        refreshMotivationAreaDashboardModuleCard()
    }

    private fun refreshCoachDashboardModuleCard() {
        refreshCoachDashboardModuleCardMessageCounter()
        refreshCoachDashboardModuleCardNextAppointment()
    }

    /**
     * Counts unread messages of the "default" conversation.
     */
    private fun refreshCoachDashboardModuleCardMessageCounter() {
        screen.setCoachModuleCardMessageCounter(conversationMessageDao.getNumberOfUnreadMessages("default"))
    }

    /**
     * Builds three texts for the next appointment: today, tomorrow or a day count from now; its
     * duration in minutes; and its date and time in the user's time zone. Without an appointment
     * the appointment part of the coach card is hidden.
     */
    private fun refreshCoachDashboardModuleCardNextAppointment() {
        val nextAppointment = appointmentDao.getNextAppointment()
        if (nextAppointment != null) {
            // Today and tomorrow are checked first, so the day-count text only appears for
            // appointments at least two days away or in the past.
            val daysUntilAppointmentText = when {
                dateTimeUtil.isToday(nextAppointment.startTime) -> stringResolver.get("DASHBOARD_MODULE_CARD_COACH_APPOINTMENT_TODAY")
                dateTimeUtil.isTomorrow(nextAppointment.startTime) -> stringResolver.get("DASHBOARD_MODULE_CARD_COACH_APPOINTMENT_TOMORROW")
                else -> {
                    val numberOfDaysUntilAppointment = dateTimeUtil.getDifferenceInDays(DateTimeTz.nowLocal(), nextAppointment.startTime)
                    stringResolver.get("DASHBOARD_MODULE_CARD_COACH_APPOINTMENT_DAY_TIME_SPAN", numberOfDaysUntilAppointment)
                }
            }
            // Minutes between start and end, converted with toInt; for example 14:00 to 14:45
            // gives 45.
            val duration = dateTimeUtil.getTimeSpan(nextAppointment.startTime, nextAppointment.endTime).minutes.toInt()
            val durationText = stringResolver.get("DASHBOARD_MODULE_CARD_COACH_APPOINTMENT_DURATION", duration)
            val dateFormatted = dateFormatUtil.formatDateTimeTzInUserTimeZone(stringResolver.get("DASHBOARD_MODULE_CARD_COACH_APPOINTMENT_DATE_FORMAT"), nextAppointment.startTime)
            val timeFormatted = dateFormatUtil.formatDateTimeTzInUserTimeZone(stringResolver.get("DASHBOARD_MODULE_CARD_COACH_APPOINTMENT_TIME_FORMAT"), nextAppointment.startTime)
            val dateAndTimeText = stringResolver.get("DASHBOARD_MODULE_CARD_COACH_APPOINTMENT_DESCRIPTION", dateFormatted, timeFormatted)
            screen.setCoachModuleCardAppointment(daysUntilAppointmentText, durationText, dateAndTimeText)
        } else {
            screen.hideCoachModuleCardAppointment()
        }
    }

    /**
     * Preselects the follow-up treatment the user last opened, as stored by
     * onFollowUpTreatmentClicked; indexOfFirst yields -1 when that uuid is unset or no longer
     * active.
     */
    private fun refreshFollowUpTreatmentDashboardModuleCard() {
        val activeFollowUpTreatments = followUpTreatmentDao.getActiveFollowUpTreatments()
        val lastSelectedUuid = appPreferenceDao.getString("dashboard_module_card_follow_up_treatment_last_selected_uuid")
        val selectedIndex = activeFollowUpTreatments.indexOfFirst { it.uuid == lastSelectedUuid }
        // The screen gets a callback to ask, per treatment and step type, whether the latest step
        // of that type is checked.
        screen.setFollowUpTreatmentModuleCardFollowUpTreatments(activeFollowUpTreatments, selectedIndex) { followUpTreatmentUuid, followUpTreatmentType ->
            isFollowUpTreatmentStepChecked(followUpTreatmentUuid = followUpTreatmentUuid, type = followUpTreatmentType)
        }
    }

    /**
     * Title by favorite count: 0 and 1 have their own texts, 2 or more pass the count into the
     * plural text.
     */
    private fun refreshFavoritesDashboardModuleCard() {
        val numberOfFavorites = favoriteDao.getCount()
        val title = if (numberOfFavorites == 0) {
            stringResolver.get("DASHBOARD_MODULE_CARD_FAVORITES_TITLE_NONE")
        } else if (numberOfFavorites == 1) {
            stringResolver.get("DASHBOARD_MODULE_CARD_FAVORITES_TITLE_SINGLE")
        } else {
            stringResolver.get("DASHBOARD_MODULE_CARD_FAVORITES_TITLE_PLURAL", numberOfFavorites)
        }
        screen.setFavoritesModuleCardTitle(title)
    }

    /**
     * Always sets the total days abstinent; the description appears only when the latest entry was
     * created today with at least one abstinent day, otherwise it is null.
     */
    private fun refreshAbstinenceDashboardModuleCard() {
        screen.setAbstinenceModuleCardCounter(abstinenceCounterEntryDao.getNumberOfDaysAbstinent())
        val lastSavedAbstinenceCounterEntry = abstinenceCounterEntryDao.getLatestAbstinenceCounterEntry()
        val description = if (lastSavedAbstinenceCounterEntry != null && lastSavedAbstinenceCounterEntry.daysAbstinent > 0 && dateTimeUtil.isToday(lastSavedAbstinenceCounterEntry.createdAt)) {
            val daysAbstinentStreakText = if (lastSavedAbstinenceCounterEntry.daysAbstinent == 1) {
                stringResolver.get("DASHBOARD_MODULE_CARD_ABSTINENCE_DAYS_ABSTINENT_STREAK_SINGLE")
            } else {
                stringResolver.get("DASHBOARD_MODULE_CARD_ABSTINENCE_DAYS_ABSTINENT_STREAK_PLURAL", lastSavedAbstinenceCounterEntry.daysAbstinent)
            }
            val numberOfDaysAbstinent = abstinenceCounterEntryDao.getNumberOfConsecutiveDaysAbstinent()
            // Example: 23 consecutive days with a latest entry of 5 gives 18 before the streak; 23
            // / 10 = 2 exceeds 18 / 10 = 1, so the milestone text is used. With an entry of 2, 21
            // / 10 equals 23 / 10 and the plain motivation text is used.
            val numberOfDaysAbstinentBeforeStreak = numberOfDaysAbstinent - lastSavedAbstinenceCounterEntry.daysAbstinent
            // a milestone is reached when the streak crossed a multiple of ten days
            val daysAbstinentMotivationText = if (numberOfDaysAbstinent >= 10 && numberOfDaysAbstinent / 10 > numberOfDaysAbstinentBeforeStreak / 10) {
                stringResolver.get("DASHBOARD_MODULE_CARD_ABSTINENCE_DAYS_ABSTINENT_MILESTONE", numberOfDaysAbstinent)
            } else {
                stringResolver.get("DASHBOARD_MODULE_CARD_ABSTINENCE_DAYS_ABSTINENT_MOTIVATION")
            }
            (daysAbstinentStreakText + daysAbstinentMotivationText).takeIf { numberOfDaysAbstinent > 0 }
        } else null
        screen.setAbstinenceModuleCardDescription(description)
    }

    private fun refreshMotivationAreaDashboardModuleCard() {
        // Keeps only motivation contents whose content block points at a task whose training has a
        // resolved run, pairs each with the first resolved run, and lists the newest resolved run
        // first.
        val motivationAreaModuleCardDetailsItems = motivationAreaContentDao.getByAppContent(appContentDao.getDefault().uuid).mapNotNull { motivationAreaContent ->
            val contentBlock = contentBlockDao.getByUuid(motivationAreaContent.contentBlockUuid)
            val taskUuid = contentBlock?.taskUuid
            if (taskUuid != null) {
                // A content block's task must exist; the !! throws otherwise.
                val task = taskDao.getByUuid(taskUuid)!!
                val resolvedTrainingRun = trainingRunDao.getResolvedTrainingRunsByTrainingUuid(task.trainingUuid).firstOrNull()
                if (resolvedTrainingRun != null) {
                    MotivationAreaModuleCardDetailsItemData(motivationAreaContent.contentBlockUuid, task.trainingUuid, resolvedTrainingRun)
                } else null
            } else null
        }.sortedByDescending { it.trainingRun.resolvedAt }
        screen.setMotivationAreaModuleCardContents(motivationAreaModuleCardDetailsItems)
    }

    /**
     * Each successful sync result refreshes only what it affects: chat updates the unread counter,
     * appointments update the next appointment, and follow-up treatments rebuild all module cards
     * because they decide whether the follow-up card exists. Failed results are ignored.
     */
    fun onFetchDataEvent(event: FetchDataEvent) {
        val fetchDataResult = event.fetchDataResult
        if (fetchDataResult is ChatMessageFetchDataResult && fetchDataResult.result == NetworkSyncDataResult.Result.SUCCESS) {
            refreshCoachDashboardModuleCardMessageCounter()
        } else if (fetchDataResult is AppointmentFetchDataResult && fetchDataResult.result == NetworkSyncDataResult.Result.SUCCESS) {
            refreshCoachDashboardModuleCardNextAppointment()
        } else if (fetchDataResult is FollowUpTreatmentFetchDataResult && fetchDataResult.result == NetworkSyncDataResult.Result.SUCCESS) {
            refreshDashboardModuleCards()
        }
    }

    /**
     * Decides card by card whether it belongs on the dashboard and adds or removes it without
     * touching the order of the others; added cards go to the end of the list.
     */
    private fun addOrRemoveDashboardModuleCards() {
        fun addDashboardModuleCard(actionResId: String, cardTitleResId: String, componentIdentifier: ComponentIdentifier) {
            // Adding is skipped when a card with the same identifier exists, which keeps repeated
            // calls from show, refresh and sync events from creating duplicates.
            if (dashboardModuleCards.none { it.componentIdentifier == componentIdentifier }) {
                dashboardModuleCards.add(DashboardModuleCardInfo(stringResolver.get(actionResId), cardTitleResId, componentIdentifier))
            }
        }
        fun removeDashboardModuleCard(componentIdentifier: ComponentIdentifier) {
            dashboardModuleCards.removeAll { it.componentIdentifier == componentIdentifier }
        }

        // Uses the same test as refreshMotivationAreaDashboardModuleCard, so the card exists
        // exactly when that method would produce at least one item; the two checks must be changed
        // together.
        val motivationAreaContents = motivationAreaContentDao.getByAppContent(appContentDao.getDefault().uuid)
        val hasMotivationContents = motivationAreaContents.any { motivationAreaContent ->
            val contentBlock = contentBlockDao.getByUuid(motivationAreaContent.contentBlockUuid)
            val taskUuid = contentBlock?.taskUuid
            if (taskUuid != null) {
                val task = taskDao.getByUuid(taskUuid)!!
                val resolvedTrainingRun = trainingRunDao.getResolvedTrainingRunsByTrainingUuid(task.trainingUuid).firstOrNull()
                if (resolvedTrainingRun != null) {
                    return@any true
                }
            }
            return@any false
        }

        if (hasMotivationContents) {
            addDashboardModuleCard("DASHBOARD_ACTION_MOTIVATION", "DASHBOARD_MODULE_CARD_MOTIVATION", MotivationAreaPresenter.COMPONENT_IDENTIFIER)
        } else removeDashboardModuleCard(MotivationAreaPresenter.COMPONENT_IDENTIFIER)

        // The abstinence card depends only on the app configuration.
        if (appConfig.isStudySmartApp || appConfig.isAppstinenceApp) {
            addDashboardModuleCard("DASHBOARD_ACTION_ABSTINENCE_COUNTER", "DASHBOARD_MODULE_CARD_ABSTINENCE_COUNTER", AbstinenceCounterPresenter.COMPONENT_IDENTIFIER)
        } else removeDashboardModuleCard(AbstinenceCounterPresenter.COMPONENT_IDENTIFIER)

        val activeFollowUpTreatments = followUpTreatmentDao.getActiveFollowUpTreatments()
        // The follow-up card needs one of the two app configurations, a user outside the control
        // group, and at least one active follow-up treatment.
        if ((appConfig.isStudySmartApp || appConfig.isAppstinenceApp) && !userManager.isUserInControlGroup() && activeFollowUpTreatments.isNotEmpty()) {
            addDashboardModuleCard("DASHBOARD_ACTION_FOLLOW_UP_TREATMENT", "DASHBOARD_MODULE_CARD_FOLLOW_UP_TREATMENT", FollowUpTreatmentPresenter.COMPONENT_IDENTIFIER)
        } else removeDashboardModuleCard(FollowUpTreatmentPresenter.COMPONENT_IDENTIFIER)

        if (appContentDao.getDefault().isChatModuleEnabled) {
            addDashboardModuleCard("DASHBOARD_ACTION_COACH", "DASHBOARD_MODULE_CARD_COACH", ChatPresenter.COMPONENT_IDENTIFIER)
        } else removeDashboardModuleCard(ChatPresenter.COMPONENT_IDENTIFIER)

        // The favorites card is added unconditionally and never removed.
        addDashboardModuleCard("DASHBOARD_ACTION_FAVORITES", "DASHBOARD_MODULE_CARD_FAVORITES", FavoritesPresenter.COMPONENT_IDENTIFIER)

        // The training selection card only shows in test mode.
        if (userManager.isTestModeEnabled()) {
            addDashboardModuleCard("DASHBOARD_MODULE_CARD_TRAINING_SELECTION", "DASHBOARD_MODULE_CARD_TRAININGS", TrainingSelectionPresenter.COMPONENT_IDENTIFIER)
        } else removeDashboardModuleCard(TrainingSelectionPresenter.COMPONENT_IDENTIFIER)
    }

    /**
     * Stable sort by priority, so cards with equal priority keep their current order; a card
     * missing from the priority map gets null, which Kotlin orders before every non-null value.
     */
    private fun sortDashboardModuleCards() {
        val priorities = dashboardModuleCardPrioritizationStrategy.calculatePriorities(dashboardModuleCards.map { it.componentIdentifier }.toSet())
        dashboardModuleCards = dashboardModuleCards.sortedBy { priorities[it.componentIdentifier] }.toMutableList()
    }

    /**
     * A null identifier, meaning no extra was given, does nothing.
     */
    private fun scrollToModuleCard(componentIdentifier: ComponentIdentifier?) {
        if (componentIdentifier != null) {
            screen.scrollToModuleCard(componentIdentifier)
        }
    }

    fun dismissTemporaryMessage(clientUuid: String) {
        temporaryMessagesManager.dismissMessage(clientUuid)
        refreshTemporaryMessages()
    }

    /**
     * False when there is no active training.
     */
    fun isActiveTrainingFavorite(): Boolean = activeTraining?.run { favoritesManager.isFavorite(uuid) } ?: false

    /**
     * True only when the latest step of the given type exists and is checked; a missing step
     * counts as unchecked.
     */
    private fun isFollowUpTreatmentStepChecked(followUpTreatmentUuid: String, type: FollowUpTreatmentStep.Type): Boolean {
        val lastFollowUpTreatmentStep = followUpTreatmentStepDao.getLastFollowUpTreatmentStepByType(followUpTreatmentUuid, type)
        return lastFollowUpTreatmentStep?.checked == true
    }

    /**
     * Avatar selection is reachable only while gamification is active, matching the profile set up
     * in show().
     */
    fun onProfileClicked() {
        if (!isGamificationDeactivated) {
            componentNavigator.goToAvatarSelection(navigationComponentState, true)
        }
    }

    fun onEmergencyAreaClicked() {
        componentNavigator.goToEmergencyArea(navigationComponentState)
    }

    fun onHistoryClicked() {
        componentNavigator.goToHistory(navigationComponentState)
    }

    fun onSettingsClicked() {
        componentNavigator.goToSettings(navigationComponentState)
    }

    fun onImprintClicked() {
        componentNavigator.goToImprint(navigationComponentState)
    }

    /**
     * The link comes from the resolver and is opened through the application utility with the
     * screen as context.
     */
    fun onDataPrivacyClicked() {
        val dataPrivacyPolicyLink = dataPrivacyPolicyLinkResolver.getDataPrivacyPolicyLink()
        applicationUtil.openLink(screen, dataPrivacyPolicyLink)
    }

    /**
     * Without an active training the card offers the history button, so the click goes to history
     * instead of a training.
     */
    fun onTrainingClicked() {
        val training = activeTraining
        if (training != null) {
            componentNavigator.goToTrainingOrCompetenceIntroVideo(navigationComponentState, training.uuid)
        } else {
            componentNavigator.goToHistory(navigationComponentState)
        }
    }

    fun onDashboardModuleCardClicked(dashboardModuleCardInfo: DashboardModuleCardInfo) {
        // Covers five card identifiers; any other, including a card kind added in
        // addOrRemoveDashboardModuleCards without a branch here, throws IllegalStateException.
        when (dashboardModuleCardInfo.componentIdentifier) {
            AbstinenceCounterPresenter.COMPONENT_IDENTIFIER -> componentNavigator.goToAbstinenceCounter(navigationComponentState)
            MotivationAreaPresenter.COMPONENT_IDENTIFIER -> componentNavigator.goToMotivationArea(navigationComponentState)
            TrainingSelectionPresenter.COMPONENT_IDENTIFIER -> componentNavigator.goToTrainingSelection(navigationComponentState)
            ChatPresenter.COMPONENT_IDENTIFIER -> componentNavigator.goToChat(navigationComponentState)
            FavoritesPresenter.COMPONENT_IDENTIFIER -> componentNavigator.goToFavorites(navigationComponentState)
            else -> throw IllegalStateException("unknown component identifier ${dashboardModuleCardInfo.componentIdentifier}")
        }
    }

    /**
     * Stores the opened treatment so the next follow-up card refresh preselects it.
     */
    fun onFollowUpTreatmentClicked(followUpTreatmentUuid: String) {
        appPreferenceDao.putString("dashboard_module_card_follow_up_treatment_last_selected_uuid", followUpTreatmentUuid)
        componentNavigator.goToFollowUpTreatment(navigationComponentState, followUpTreatmentUuid)
    }

    fun onMotivationAreaContentClicked() {
        componentNavigator.goToMotivationArea(navigationComponentState)
    }

    fun onSkipTrainingClicked() {
        // The local copy is captured by the dialog callback, so the training skipped is the one
        // shown at click time even if refreshTrainingCard reassigns the field before the user
        // confirms.
        val activeTraining = activeTraining ?: return
        skipTrainingDialogFacade.showSkipTrainingDialog(screen) {
            therapyPlanAlgorithmManager.skipTraining(activeTraining.uuid)
            // Redraws the training card after the skip so it shows whatever the algorithm suggests
            // next.
            refreshTrainingCard()
        }
    }

    fun onRemoveTrainingClicked() {
        // As with skip, the captured local keeps the removal tied to the training shown when the
        // button was pressed.
        val activeTraining = activeTraining ?: return
        removeTrainingDialogFacade.showRemoveTrainingDialog(screen) {
            therapyPlanAlgorithmManager.removeTraining(activeTraining.uuid)
            refreshTrainingCard()
        }
    }

    /**
     * The favorites card title is refreshed at once, since its count changes when a favorite is
     * added.
     */
    fun onAddToFavoritesClicked() {
        val activeTraining = activeTraining ?: return
        favoritesManager.addFavorite(activeTraining.uuid, screen, FavoritesStatisticEventLogger.Component.DashboardScreen)
        refreshFavoritesDashboardModuleCard()
    }

    fun onRemoveFromFavoritesClicked() {
        val activeTraining = activeTraining ?: return
        // Here the title refresh runs inside the callback passed to removeFavorite, so it happens
        // only when the manager invokes that callback.
        favoritesManager.removeFavorite(activeTraining.uuid, screen, FavoritesStatisticEventLogger.Component.DashboardScreen) {
            refreshFavoritesDashboardModuleCard()
        }
    }
}
