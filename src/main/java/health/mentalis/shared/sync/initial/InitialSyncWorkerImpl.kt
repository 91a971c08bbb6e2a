/*
 * Downloads a user's data from the backend into the local database, one time per data kind.
 * downloadUserData holds a shared lock and waits briefly. It then fetches app preferences, runs
 * the other nine downloads at the same time, and finally sets a "synchronization_finished" flag.
 * Each download step first reads its own "finished" flag from app preferences and returns at once
 * when it is true, so a run after a partial failure skips completed kinds. Some steps use a sync
 * service and set their flag themselves; others map API models to database rows and hand them,
 * with this instance, to an insert task run inside a database transaction.
 */
package health.mentalis.shared.sync.initial

import health.mentalis.shared.util.servicelocator.get

import health.mentalis.shared.database.AbstinenceCounterEntryDao
import health.mentalis.shared.database.AppPreferenceDao
import health.mentalis.shared.database.FavoriteDao
import health.mentalis.shared.database.ParticipantInputListDao
import health.mentalis.shared.database.ParticipantInputListItemDao
import health.mentalis.shared.database.ParticipantItemPropertyDao
import health.mentalis.shared.database.TaskRunDao
import health.mentalis.shared.database.TrainingEventDao
import health.mentalis.shared.database.TrainingRunDao
import health.mentalis.shared.database.connection.DatabaseConnection
import health.mentalis.shared.model.database.AbstinenceCounterEntry
import health.mentalis.shared.model.database.Favorite
import health.mentalis.shared.model.database.algorithm.TrainingEvent
import health.mentalis.shared.model.database.appcontent.list.participant.ParticipantInputList
import health.mentalis.shared.model.database.appcontent.list.participant.ParticipantInputListItem
import health.mentalis.shared.model.database.appcontent.list.participant.ParticipantItemProperty
import health.mentalis.shared.model.database.appcontent.run.TaskRun
import health.mentalis.shared.model.database.appcontent.run.TrainingRun
import health.mentalis.shared.rest.AbstinenceCounterEntryApi
import health.mentalis.shared.rest.AppPreferencesApi
import health.mentalis.shared.rest.FavoritesApi
import health.mentalis.shared.rest.TrainingEventApi
import health.mentalis.shared.rest.TrainingRunApi
import health.mentalis.shared.sync.appcontent.AppContentSync
import health.mentalis.shared.sync.appointment.AppointmentSync
import health.mentalis.shared.sync.chat.ChatMessageSync
import health.mentalis.shared.sync.emergency.EmergencyContactSync
import health.mentalis.shared.sync.followup.FollowUpTreatmentSync
import health.mentalis.shared.sync.upload.UploadService
import health.mentalis.shared.util.coroutines.CoroutineAware
import health.mentalis.shared.util.servicelocator.ServiceLocator
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.Json

/**
 * The DAOs and uploadService are internal rather than private, so code in the same module, such as
 * the insert tasks that receive this instance, can use them.
 */
class InitialSyncWorkerImpl(private val serviceLocator: ServiceLocator) : InitialSyncWorker,
    CoroutineAware {

    companion object {
        /**
         * Milliseconds to wait after taking the lock and before the first download.
         */
        const val SYNCHRONIZATION_START_DELAY_IN_MS = 500L
    }

    private val chatMessageSync: ChatMessageSync by serviceLocator.get()
    private val appointmentSync: AppointmentSync by serviceLocator.get()
    private val emergencyContactSync: EmergencyContactSync by serviceLocator.get()
    private val followUpTreatmentSync: FollowUpTreatmentSync by serviceLocator.get()
    private val appContentSync: AppContentSync by serviceLocator.get()
    internal val uploadService: UploadService by serviceLocator.get()
    private val json: Json by serviceLocator.get()

    private val databaseConnection: DatabaseConnection by serviceLocator.get()
    internal val appPreferenceDao: AppPreferenceDao by serviceLocator.get()
    internal val favoriteDao: FavoriteDao by serviceLocator.get()
    internal val abstinenceCounterEntryDao: AbstinenceCounterEntryDao by serviceLocator.get()
    internal val trainingRunDao: TrainingRunDao by serviceLocator.get()
    internal val taskRunDao: TaskRunDao by serviceLocator.get()
    internal val participantInputListDao: ParticipantInputListDao by serviceLocator.get()
    internal val participantInputListItemDao: ParticipantInputListItemDao by serviceLocator.get()
    internal val participantItemPropertyDao: ParticipantItemPropertyDao by serviceLocator.get()
    internal val trainingEventDao: TrainingEventDao by serviceLocator.get()

    private val appPreferencesApi: AppPreferencesApi by serviceLocator.get()
    private val favoritesApi: FavoritesApi by serviceLocator.get()
    private val abstinenceCounterEntryApi: AbstinenceCounterEntryApi by serviceLocator.get()
    private val trainingRunApi: TrainingRunApi by serviceLocator.get()
    private val trainingEventApi: TrainingEventApi by serviceLocator.get()

    // ------------------------------------------------------------------------
    // Download all data from backend to this device in the background
    // (partly blocking, partly non-blocking)
    // ------------------------------------------------------------------------

    override suspend fun downloadUserData() {
        // withLock from kotlinx.coroutines.sync makes calls run one after another: a second caller
        // suspends here until the running download releases the lock, then repeats the whole
        // sequence, skipping kinds whose flags are already set.
        SYNCHRONIZATION_WORKER_LOCK.withLock {
            // The delay sits inside the lock, so every run waits, including one that was queued
            // behind another.
            delay(SYNCHRONIZATION_START_DELAY_IN_MS)

            // App preferences are downloaded first, the remaining downloads run in parallel.
            downloadAndPersistAppPreferences()

            // Each async starts in this class's coroutine scope, so the nine downloads run
            // concurrently; they start only after the app preferences step has returned.
            val deferredTasks = listOf(
                async { downloadAndPersistAppContent() },

                async { downloadAndPersistChatMessages() },
                async { downloadAndPersistAppointments() },
                async { downloadAndPersistEmergencyContacts() },
                async { downloadAndPersistFollowUpTreatments() },
                async { downloadAndPersistFavorites() },
                async { downloadAndPersistAbstinenceCounterEntries() },
                async { downloadAndPersistTrainingRuns() },
                async { downloadAndPersistTrainingEvents() },
            )
            // awaitAll rethrows the first failure among the tasks, so a thrown "sync failed"
            // exception leaves this method before the overall flag below is written.
            deferredTasks.awaitAll()

            // Reached only when every step returned normally, whether it downloaded data or
            // skipped because its flag was already set.
            appPreferenceDao.putBoolean("synchronization_finished", true)
        }
    }


    // ------------------------------------------------------------------------
    // Download stack
    // ------------------------------------------------------------------------

    internal suspend fun downloadAndPersistAppPreferences() {
        // getBoolean returns a nullable value: null (never written) and false both lead to a
        // download; only true skips it.
        val finished = appPreferenceDao.getBoolean("synchronization_app_preferences_finished")
        if (finished == true) return

        val modelList = appPreferencesApi.getAll()

        // The whole preference list goes to a single insert task inside one transaction, so either
        // all of it is written or none is.
        databaseConnection.transaction(AppPreferencesInsertTask(this, modelList))
    }

    internal suspend fun downloadAndPersistAppContent() {
        val finished = appPreferenceDao.getBoolean("synchronization_app_content_finished")
        if (finished == true) return

        // AppContentSync fetches and stores the content itself; this method only turns its result
        // into success or failure.
        val result = appContentSync.fetchAppContents()

        // A failed result becomes an exception, so awaitAll in downloadUserData fails and the flag
        // stays unset; the next run tries again.
        if (result.didFail()) {
            throw RuntimeException("app content sync failed")
        } else {
            // The flag is written only after a successful fetch, so it never marks content that
            // was not stored.
            appPreferenceDao.putBoolean("synchronization_app_content_finished", true)
        }
    }

    internal suspend fun downloadAndPersistChatMessages() {
        val finished = appPreferenceDao.getBoolean("synchronization_chat_messages_finished")
        if (finished == true) return

        // Follows the same pattern as app content: the sync service does the work, and failure
        // throws instead of setting the flag.
        val result = chatMessageSync.fetchChatMessages()

        if (result.didFail()) {
            throw RuntimeException("chat messages sync failed")
        } else {
            appPreferenceDao.putBoolean("synchronization_chat_messages_finished", true)
        }
    }

    internal suspend fun downloadAndPersistAppointments() {
        val finished = appPreferenceDao.getBoolean("synchronization_appointments_finished")
        if (finished == true) return

        // The same fetch, check, then flag sequence, for appointments.
        val result = appointmentSync.fetchAppointments()

        if (result.didFail()) {
            throw RuntimeException("appointments sync failed")
        } else {
            appPreferenceDao.putBoolean("synchronization_appointments_finished", true)
        }
    }

    internal suspend fun downloadAndPersistEmergencyContacts() {
        val finished = appPreferenceDao.getBoolean("synchronization_emergency_contacts_finished")
        if (finished == true) return

        // The same fetch, check, then flag sequence, for emergency contacts.
        val result = emergencyContactSync.fetchEmergencyContacts()

        if (result.didFail()) {
            throw RuntimeException("emergency contacts sync failed")
        } else {
            appPreferenceDao.putBoolean("synchronization_emergency_contacts_finished", true)
        }
    }

    internal suspend fun downloadAndPersistFollowUpTreatments() {
        // The flag key uses the singular "treatment", unlike the plural in the method name and
        // error text; any code that reads this flag must use this exact key.
        val finished = appPreferenceDao.getBoolean("synchronization_follow_up_treatment_finished")
        if (finished == true) return

        // The same fetch, check, then flag sequence, for follow-up treatments.
        val result = followUpTreatmentSync.fetchFollowUpTreatments()

        if (result.didFail()) {
            throw RuntimeException("follow up treatments sync failed")
        } else {
            appPreferenceDao.putBoolean("synchronization_follow_up_treatment_finished", true)
        }
    }

    internal suspend fun downloadAndPersistFavorites() {
        val finished = appPreferenceDao.getBoolean("synchronization_favorites_finished")
        if (finished == true) return

        // Unlike the service-based steps above, this one calls the REST API directly and maps each
        // model to a Favorite row before the transaction.
        val modelList = favoritesApi.getAllFavorites()
        val favorites = modelList.map { Favorite(it) }

        // This method writes no flag; setting it is left to the code that runs this task.
        databaseConnection.transaction(FavoritesInsertTask(this, favorites))
    }

    internal suspend fun downloadAndPersistAbstinenceCounterEntries() {
        val finished = appPreferenceDao.getBoolean("synchronization_abstinence_counter_entries_finished")
        if (finished == true) return

        val modelList = abstinenceCounterEntryApi.getAllAbstinenceCounterEntries()
        // One entry row per API model, inserted together in a single transaction.
        val abstinenceCounterEntries = modelList.map { AbstinenceCounterEntry(it) }

        databaseConnection.transaction(AbstinenceCounterEntriesInsertTask(this, abstinenceCounterEntries))
    }

    internal suspend fun downloadAndPersistTrainingRuns() {
        val finished = appPreferenceDao.getBoolean("synchronization_training_runs_finished")
        if (finished == true) return

        // The API returns training runs as trees: each run holds task runs and input lists, lists
        // hold items, and items hold properties.
        val modelList = trainingRunApi.getAllTrainingRuns()

        // Five flat lists are built so each table can be filled by its own DAO inside one
        // transaction.
        val trainingRuns = mutableListOf<TrainingRun>()
        val taskRuns = mutableListOf<TaskRun>()
        val participantInputLists = mutableListOf<ParticipantInputList>()
        val participantInputListItems = mutableListOf<ParticipantInputListItem>()
        val participantItemProperties = mutableListOf<ParticipantItemProperty>()

        // Each child row is given its parent's clientUuid. For example, one run with 2 task runs
        // and 1 list holding 3 items of 2 properties each yields 1, 2, 1, 3 and 6 rows.
        modelList.forEach { trainingRunModel ->
            trainingRuns.add(TrainingRun(trainingRunModel))

            // Task runs also take the json instance, which they receive when converted from their
            // model.
            trainingRunModel.taskRuns.forEach { taskRunModel ->
                taskRuns.add(TaskRun(json, taskRunModel, trainingRunModel.clientUuid))
            }

            trainingRunModel.participantInputLists.forEach { participantInputListModel ->
                participantInputLists.add(ParticipantInputList(participantInputListModel, trainingRunModel.clientUuid))

                // Items are linked to their list's clientUuid, not to the training run.
                participantInputListModel.participantInputListItems.forEach { participantInputListItemModel ->
                    participantInputListItems.add(ParticipantInputListItem(participantInputListItemModel, participantInputListModel.clientUuid))

                    // Properties are built with the create factory, not a constructor, and are
                    // linked to their item's clientUuid.
                    participantInputListItemModel.participantItemProperties.forEach { participantItemPropertyModel ->
                        participantItemProperties.add(ParticipantItemProperty.create(participantItemPropertyModel, participantInputListItemModel.clientUuid))
                    }
                }
            }
        }

        // The raw modelList is passed along with the mapped rows, so the task still has the
        // original API models as well as the converted rows.
        databaseConnection.transaction(
            TrainingRunsInsertTask(
                this,
                trainingRuns,
                taskRuns,
                participantInputLists,
                participantInputListItems,
                participantItemProperties,
                modelList
            )
        )
    }

    /**
     * Same guard as the other steps: skipped once its flag is true.
     */
    internal suspend fun downloadAndPersistTrainingEvents() {
        val finished = appPreferenceDao.getBoolean("synchronization_training_events_finished")
        if (finished == true) return

        // Each event model maps to one TrainingEvent row, and modelList is passed into the task
        // unchanged as well.
        val modelList = trainingEventApi.getAllTrainingEvents()
        val trainingEvents = modelList.map { TrainingEvent(it) }

        // Events and their upload timestamp share one transaction with the inserts, as training
        // runs do.
        databaseConnection.transaction(TrainingEventsInsertTask(this, trainingEvents, modelList))
    }

}
