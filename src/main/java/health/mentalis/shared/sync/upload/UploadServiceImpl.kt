/*
 * Uploads locally stored app data to the backend: app preferences, statistic events, favorites,
 * abstinence counter entries, training runs with their nested task runs and participant input
 * lists, training events, and item property files. Both public upload entry points pass through
 * runUpload, which checks readiness and then holds one shared Mutex, so two runUpload calls never
 * run at once. The statistic, abstinence, training run and training event queries take a timestamp
 * marker from the app preferences. Each marker is advanced only after its API call returns, so a
 * call that throws leaves the marker as it was. The results of the separate steps are merged by
 * severity into one result.
 */
package health.mentalis.shared.sync.upload

import health.mentalis.shared.util.servicelocator.get

import com.soywiz.klock.DateTimeTz
import health.mentalis.shared.database.AbstinenceCounterEntryDao
import health.mentalis.shared.database.AppPreferenceDao
import health.mentalis.shared.database.FavoriteDao
import health.mentalis.shared.database.ItemPropertyFileUploadDao
import health.mentalis.shared.database.ParticipantInputListDao
import health.mentalis.shared.database.ParticipantInputListItemDao
import health.mentalis.shared.database.ParticipantItemPropertyDao
import health.mentalis.shared.database.StatisticEventDao
import health.mentalis.shared.database.TaskRunDao
import health.mentalis.shared.database.TrainingEventDao
import health.mentalis.shared.database.TrainingRunDao
import health.mentalis.shared.database.connection.DatabaseConnection
import health.mentalis.shared.manager.user.UserManager
import health.mentalis.shared.model.database.AbstinenceCounterEntry
import health.mentalis.shared.model.database.StatisticEvent
import health.mentalis.shared.model.database.algorithm.TrainingEvent
import health.mentalis.shared.model.database.appcontent.list.participant.properties.FileParticipantItemProperty
import health.mentalis.shared.model.rest.AbstinenceCounterEntryRestModel
import health.mentalis.shared.model.rest.AppPreferenceRestModel
import health.mentalis.shared.model.rest.FavoriteRestModel
import health.mentalis.shared.model.rest.StatisticEventRestModel
import health.mentalis.shared.model.rest.TrainingEventRestModel
import health.mentalis.shared.model.rest.appcontent.list.participant.ParticipantInputListItemRestModel
import health.mentalis.shared.model.rest.appcontent.list.participant.ParticipantInputListRestModel
import health.mentalis.shared.model.rest.appcontent.list.participant.ParticipantItemPropertyRestModel
import health.mentalis.shared.model.rest.appcontent.run.TaskRunRestModel
import health.mentalis.shared.model.rest.appcontent.run.TrainingRunRestModel
import health.mentalis.shared.rest.AbstinenceCounterEntryApi
import health.mentalis.shared.rest.AppPreferencesApi
import health.mentalis.shared.rest.FavoritesApi
import health.mentalis.shared.rest.ParticipantItemPropertyApi
import health.mentalis.shared.rest.StatisticEventsApi
import health.mentalis.shared.rest.TrainingRunAndEventApi
import health.mentalis.shared.rest.exceptions.ConnectionException
import health.mentalis.shared.sync.NetworkSyncDataResult
import health.mentalis.shared.util.coroutines.CoroutineAware
import health.mentalis.shared.util.files.ItemPropertyFileReader
import health.mentalis.shared.util.logging.Logger
import health.mentalis.shared.util.logging.factory.getLogger
import health.mentalis.shared.util.servicelocator.ServiceLocator
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.Json

class UploadServiceImpl(serviceLocator: ServiceLocator) : UploadService, CoroutineAware {

    private val userManager: UserManager by serviceLocator.get()
    private val json: Json by serviceLocator.get()

    // database
    private val databaseConnection: DatabaseConnection by serviceLocator.get()
    private val statisticEventDao: StatisticEventDao by serviceLocator.get()
    /**
     * Holds the readiness flag that runUpload reads. It also holds the per-kind upload markers,
     * which are written after each API call that succeeds.
     */
    private val appPreferenceDao: AppPreferenceDao by serviceLocator.get()
    private val abstinenceCounterEntryDao: AbstinenceCounterEntryDao by serviceLocator.get()
    private val favoriteDao: FavoriteDao by serviceLocator.get()
    private val trainingRunDao: TrainingRunDao by serviceLocator.get()
    private val taskRunDao: TaskRunDao by serviceLocator.get()
    private val participantInputListDao: ParticipantInputListDao by serviceLocator.get()
    private val participantInputListItemDao: ParticipantInputListItemDao by serviceLocator.get()
    private val participantItemPropertyDao: ParticipantItemPropertyDao by serviceLocator.get()
    private val trainingEventDao: TrainingEventDao by serviceLocator.get()
    /**
     * Lists pending file-upload records. A record is deleted only after its file upload yields
     * SUCCESS.
     */
    private val itemPropertyFileUploadDao: ItemPropertyFileUploadDao by serviceLocator.get()

    // api
    private val statisticEventsApi: StatisticEventsApi by serviceLocator.get()
    private val appPreferencesApi: AppPreferencesApi by serviceLocator.get()
    private val abstinenceCounterEntryApi: AbstinenceCounterEntryApi by serviceLocator.get()
    private val favoritesApi: FavoritesApi by serviceLocator.get()
    private val participantItemPropertyApi: ParticipantItemPropertyApi by serviceLocator.get()
    private val trainingRunAndEventApi: TrainingRunAndEventApi by serviceLocator.get()

    private val itemPropertyFileReader: ItemPropertyFileReader by serviceLocator.get()

    private val logger: Logger by serviceLocator.getLogger(this)

    /**
     * Uploads only the preferences, under the same readiness check and lock as a full upload.
     */
    override suspend fun uploadAppPreferences(): UploadDataResult {
        return runUpload {
            doUploadAppPreferences()
        }
    }

    /**
     * Runs every upload step. See doUploadEverything for how their results are combined.
     */
    override suspend fun upload(): UploadDataResult {
        return runUpload {
            doUploadEverything()
        }
    }

    /**
     * Returns SYNC_NOT_READY without taking the lock unless the synchronization_finished
     * preference is exactly true and a user is logged in; a missing preference (null) counts as
     * not ready. Otherwise it runs uploadBlock under the lock. A ConnectionException becomes
     * NETWORK_ERROR and any other Exception becomes UNEXPECTED_ERROR, and both are logged.
     */
    private suspend fun runUpload(uploadBlock: suspend () -> NetworkSyncDataResult.Result): UploadDataResult {
        if (!(appPreferenceDao.getBoolean("synchronization_finished") == true && userManager.isUserLoggedIn())) {
            return UploadDataResult(NetworkSyncDataResult.Result.SYNC_NOT_READY)
        }

        // UPLOAD_SERVICE_LOCK is one top-level Mutex shared by every instance, so a second call
        // suspends until the first finishes. A kotlinx Mutex is not reentrant, so code inside
        // uploadBlock must not call upload or uploadAppPreferences again, or it would wait on
        // itself forever.
        UPLOAD_SERVICE_LOCK.withLock {
            return try {
                UploadDataResult(uploadBlock())
            } catch (exception: ConnectionException) {
                logger.e("recoverable network error during upload", exception)
                UploadDataResult(NetworkSyncDataResult.Result.NETWORK_ERROR)
            } catch (exception: Exception) {
                logger.e("unexpected exception during upload", exception)
                UploadDataResult(NetworkSyncDataResult.Result.UNEXPECTED_ERROR)
            }
        }
    }

    /**
     * Records the execution time first, so it is stored even if every step then fails. Starts five
     * blocks concurrently with async on this class's coroutine scope, then awaits them in list
     * order. Each Deferred goes through awaitDeferredAndCatchExceptions, so one failing step does
     * not stop the remaining ones from being awaited.
     */
    private suspend fun doUploadEverything(): NetworkSyncDataResult.Result {
        appPreferenceDao.putDateTimeTz("upload_last_executed_at", DateTimeTz.nowLocal())

        val results = listOf(
            async { doUploadAppPreferences() },
            async { doUploadStatistics() },
            async { doUploadFavorites() },
            async { doUploadAbstinenceCounterEntries() },
            async {
                // The value of this block is the file-upload result. The training step affects it
                // only by throwing, and a throw also skips the file upload.
                doUploadTrainingRunsAndEvents()
                // item property files are uploaded only after the training runs and events
                doUploadItemPropertyFiles()
            }
        ).map {
            awaitDeferredAndCatchExceptions(it)
        }

        // Severity order is NETWORK_ERROR, then UNEXPECTED_ERROR, then SUCCESS, then
        // SUCCESS_BUT_NO_CHANGES. Example: [SUCCESS_BUT_NO_CHANGES, SUCCESS, UNEXPECTED_ERROR,
        // SUCCESS_BUT_NO_CHANGES, SUCCESS] gives UNEXPECTED_ERROR. Only five no-change results
        // give SUCCESS_BUT_NO_CHANGES.
        return when {
            results.contains(NetworkSyncDataResult.Result.NETWORK_ERROR) -> NetworkSyncDataResult.Result.NETWORK_ERROR
            results.contains(NetworkSyncDataResult.Result.UNEXPECTED_ERROR) -> NetworkSyncDataResult.Result.UNEXPECTED_ERROR
            results.contains(NetworkSyncDataResult.Result.SUCCESS) -> NetworkSyncDataResult.Result.SUCCESS
            else -> NetworkSyncDataResult.Result.SUCCESS_BUT_NO_CHANGES
        }
    }

    /**
     * Turns a failed Deferred into a result value instead of rethrowing. A ConnectionException
     * becomes NETWORK_ERROR and every other Throwable becomes UNEXPECTED_ERROR. Unlike runUpload,
     * it catches Throwable and logs nothing.
     */
    private suspend fun awaitDeferredAndCatchExceptions(deferred: Deferred<NetworkSyncDataResult.Result>): NetworkSyncDataResult.Result {
        return try {
            deferred.await()
        } catch (exception: ConnectionException) {
            NetworkSyncDataResult.Result.NETWORK_ERROR
        } catch (throwable: Throwable) {
            NetworkSyncDataResult.Result.UNEXPECTED_ERROR
        }
    }

    private suspend fun doUploadAppPreferences(): NetworkSyncDataResult.Result {
        val appPreferencesForUpload = appPreferenceDao.getEntitiesForUpload()
        // Nothing is pending, so no API call is made and the stored increment is not touched.
        if (appPreferencesForUpload.isEmpty()) return NetworkSyncDataResult.Result.SUCCESS_BUT_NO_CHANGES

        appPreferencesApi.insertOrUpdate(appPreferencesForUpload.map(::AppPreferenceRestModel))
        // The !! cannot fail because the list is known to be non-empty. Stores the highest
        // uploaded increment; for example, increments 5, 9 and 7 store 9. It is written only after
        // insertOrUpdate returns, so if that call throws the stored increment stays as it was.
        val maxIncrement = appPreferencesForUpload.maxByOrNull { it.increment }!!.increment
        appPreferenceDao.putLong(
            "database_app_preferences_last_increment_uploaded",
            maxIncrement
        )

        return NetworkSyncDataResult.Result.SUCCESS
    }

    private suspend fun doUploadStatistics(): NetworkSyncDataResult.Result {
        // The marker read and the entry query share one transaction, so the query uses the marker
        // as it stood in that same database state.
        val allStatisticEventEntries = databaseConnection.transaction {
            val startDate = appPreferenceDao.getDateTimeTz(
                "upload_last_statistics_entry_timestamp"
            )
            statisticEventDao.getStatisticEntriesForUpload(startDate)
        }

        if (allStatisticEventEntries.isEmpty()) return NetworkSyncDataResult.Result.SUCCESS_BUT_NO_CHANGES

        statisticEventsApi.uploadStatistics(allStatisticEventEntries.map(::StatisticEventRestModel))
        // Advanced only after uploadStatistics returns. If the call throws, the marker stays and
        // the same start date is used on the next run.
        updateUploadLastStatisticEventEntryTimestamp(allStatisticEventEntries)

        return NetworkSyncDataResult.Result.SUCCESS
    }

    private fun updateUploadLastStatisticEventEntryTimestamp(statisticEventEntries: List<StatisticEvent>) {
        // Stores the latest timestamp among the uploaded entries; for example, 09:00, 11:30 and
        // 10:15 store 11:30. An empty list stores nothing.
        statisticEventEntries.maxByOrNull { it.timestamp }?.let {
            appPreferenceDao.putDateTimeTz(
                "upload_last_statistics_entry_timestamp",
                it.timestamp
            )
        }
    }

    /**
     * Sends the full favorites list every time, whether empty or not, and uses no marker. It
     * returns SUCCESS whenever the API call completes. In doUploadEverything the combined result
     * is therefore SUCCESS rather than SUCCESS_BUT_NO_CHANGES whenever no step reports an error.
     */
    private suspend fun doUploadFavorites(): NetworkSyncDataResult.Result {
        val allSortedByTimestamp = favoriteDao.getAllSortedByTimestamp()

        favoritesApi.uploadFavorites(allSortedByTimestamp.map(::FavoriteRestModel))

        return NetworkSyncDataResult.Result.SUCCESS
    }

    private suspend fun doUploadAbstinenceCounterEntries(): NetworkSyncDataResult.Result {
        // Like the statistics step, the abstinence marker and the entry query are read in one
        // transaction.
        val allAbstinenceCounterEntries = databaseConnection.transaction {
            val startDate = appPreferenceDao.getDateTimeTz(
                "upload_last_abstinence_counter_entry_timestamp"
            )
            abstinenceCounterEntryDao.getAbstinenceCounterEntriesForUpload(startDate)
        }

        if (allAbstinenceCounterEntries.isEmpty()) return NetworkSyncDataResult.Result.SUCCESS_BUT_NO_CHANGES

        abstinenceCounterEntryApi.uploadAbstinenceCounterEntries(allAbstinenceCounterEntries.map(::AbstinenceCounterEntryRestModel))
        // Advanced only after the API call returns. If the call throws, the previous createdAt
        // marker is kept.
        updateUploadLastAbstinenceCounterEntryTimestamp(allAbstinenceCounterEntries)

        return NetworkSyncDataResult.Result.SUCCESS
    }

    /**
     * Also reachable through UploadService. Stores the largest createdAt among the entries, and
     * does nothing for an empty list.
     */
    override fun updateUploadLastAbstinenceCounterEntryTimestamp(abstinenceCounterEntries: List<AbstinenceCounterEntry>) {
        abstinenceCounterEntries.maxByOrNull { it.createdAt }?.let {
            appPreferenceDao.putDateTimeTz(
                "upload_last_abstinence_counter_entry_timestamp",
                it.createdAt
            )
        }
    }

    /**
     * Collects runs and events in one read transaction and sends both in a single API call. It
     * then advances both markers in a second transaction. The two lists are vars because they are
     * assigned inside the transaction lambda and read after it.
     */
    private suspend fun doUploadTrainingRunsAndEvents(): NetworkSyncDataResult.Result {
        var trainingRunRestModels = listOf<TrainingRunRestModel>()
        var trainingEventRestModels = listOf<TrainingEventRestModel>()
        databaseConnection.transaction {
            val trainingRunsLastUpload = appPreferenceDao.getDateTimeTz(
                "upload_last_training_run_timestamp"
            )
            val trainingRunDataModels = trainingRunDao.getTrainingRunsForUpload(trainingRunsLastUpload)
            // Builds the nested payload for each run: its task runs, and its participant input
            // lists, each with its items, each with its item properties. This issues one query per
            // run, per list and per item.
            trainingRunRestModels = trainingRunDataModels.map { trainingRunDataModel ->
                val taskRunDataModels = taskRunDao.getByTrainingRun(
                    trainingRunDataModel.clientUuid
                )
                val taskRunRestModels = taskRunDataModels.map { taskRunDataModel ->
                    TaskRunRestModel(json, taskRunDataModel)
                }
                val participantInputLists = participantInputListDao.getByTrainingRunClientUuid(
                    trainingRunDataModel.clientUuid
                )
                val participantInputListsRestModels = participantInputLists.map { participantInputList ->
                    val participantInputListItems = participantInputListItemDao.getByParticipantInputListClientUuid(
                        participantInputList.clientUuid
                    )
                    val participantInputListItemRestModels = participantInputListItems.map { participantInputListItem ->
                        val participantItemProperties = participantItemPropertyDao.getByParticipantInputListItemClientUuid(
                            participantInputListItem.clientUuid
                        )
                        val participantItemPropertyRestModels = participantItemProperties.map { participantItemProperty ->
                            ParticipantItemPropertyRestModel.create(participantItemProperty)
                        }
                        ParticipantInputListItemRestModel(participantInputListItem, participantItemPropertyRestModels)
                    }
                    ParticipantInputListRestModel(participantInputList, participantInputListItemRestModels)
                }
                TrainingRunRestModel(
                    trainingRunDataModel,
                    taskRunRestModels,
                    participantInputListsRestModels
                )
            }

            val trainingEventsLastUpload = appPreferenceDao.getDateTimeTz(
                "upload_last_training_event_timestamp"
            )
            val trainingEvents: Iterable<TrainingEvent> = trainingEventDao
                .getTrainingEventsForUpload(trainingEventsLastUpload)
            trainingEventRestModels = trainingEvents.map { trainingEvent ->
                TrainingEventRestModel(trainingEvent)
            }
        }

        // The call is skipped only when both lists are empty. A batch with only runs or only
        // events is still sent, with an empty list for the other kind.
        if (trainingRunRestModels.isEmpty() && trainingEventRestModels.isEmpty()) {
            return NetworkSyncDataResult.Result.SUCCESS_BUT_NO_CHANGES
        }

        trainingRunAndEventApi.uploadTrainingRunsAndEvents(
            trainingRunRestModels,
            trainingEventRestModels
        )

        // Each marker is advanced only for a non-empty list, so an empty list keeps the previous
        // marker. If uploadTrainingRunsAndEvents throws, this block never runs.
        databaseConnection.transaction {
            // update last upload timestamp for all uploaded training runs
            if (trainingRunRestModels.isNotEmpty()) {
                updateUploadLastTrainingRunTimestamp(trainingRunRestModels)
            }

            // update last upload timestamp for all uploaded training events
            if (trainingEventRestModels.isNotEmpty()) {
                updateUploadLastTrainingEventTimestamp(trainingEventRestModels)
            }
        }

        return NetworkSyncDataResult.Result.SUCCESS
    }

    override fun updateUploadLastTrainingRunTimestamp(trainingRunRestModels: List<TrainingRunRestModel>) {
        // A run's timestamp is resolvedAt, or, if that is null, the latest lastVisitedAt among its
        // task runs. Runs with neither are dropped. Example: run A has resolvedAt 10:00, and run B
        // is unresolved with task runs visited at 10:05 and 10:20. That gives 10:00 and 10:20, and
        // 10:20 is stored.
        val timestamp = trainingRunRestModels
            .mapNotNull { it.resolvedAt ?: it.taskRuns.maxByOrNull { taskRun -> taskRun.lastVisitedAt }?.lastVisitedAt }
            .maxOrNull()

        // Null when no run yields a timestamp; the stored marker is then left unchanged.
        if (timestamp != null) {
            appPreferenceDao.putDateTimeTz("upload_last_training_run_timestamp", timestamp)
        }
    }

    override fun updateUploadLastTrainingEventTimestamp(trainingEventRestModels: List<TrainingEventRestModel>) {
        // Stores the latest event timestamp; for example, 08:00 and 08:45 store 08:45.
        val timestamp = trainingEventRestModels
            .map { it.timestamp }
            .maxOrNull()

        if (timestamp != null) {
            appPreferenceDao.putDateTimeTz("upload_last_training_event_timestamp", timestamp)
        }
    }

    /**
     * Handles each pending record on its own and collects one result per record, so a failing file
     * does not stop the rest. Runs outside any transaction, with one lookup per link.
     */
    private suspend fun doUploadItemPropertyFiles(): NetworkSyncDataResult.Result {
        val itemPropertyFileUploads = itemPropertyFileUploadDao.getItemPropertyFilesForUpload()
        val networkSyncDataResults = mutableListOf<NetworkSyncDataResult.Result>()

        itemPropertyFileUploads.forEach { itemPropertyFileUpload ->
            val participantItemProperty = participantItemPropertyDao.getByClientUuid(itemPropertyFileUpload.itemPropertyClientUuid)
            val participantInputListItem = participantItemProperty?.participantInputListItemClientUuid?.let { participantInputListItemDao.getByClientUuid(it) }
            val participantInputList = participantInputListItem?.participantInputListClientUuid?.let { participantInputListDao.getByClientUuid(it) }
            val trainingRun = participantInputList?.trainingRunClientUuid?.let { trainingRunDao.getByClientUuid(it) }

            // files are only uploaded once their training run has been visited after the file was created
            val uploadResult = if (trainingRun == null || trainingRun.lastVisitedAt <= itemPropertyFileUpload.createdAt) {
                // Reached when the chain is broken, or when the run's lastVisitedAt is not after
                // the record's createdAt (equal counts as not after). The record is kept for a
                // later call.
                NetworkSyncDataResult.Result.SUCCESS_BUT_NO_CHANGES
            } else if (participantItemProperty !is FileParticipantItemProperty) {
                logger.e("can not upload a file if the item property is not an instance of FileItemProperty")
                NetworkSyncDataResult.Result.UNEXPECTED_ERROR
            } else {
                // A null file result gives UNEXPECTED_ERROR and keeps the record.
                itemPropertyFileReader.readItemPropertyFile(itemPropertyFileUpload.itemPropertyClientUuid)
                    ?.let { fileResult ->
                        try {
                            // Errors are caught here for each file, so they become results instead
                            // of ending the loop.
                            participantItemPropertyApi.uploadParticipantItemPropertyFile(
                                itemPropertyFileUpload.itemPropertyClientUuid,
                                fileResult.fileSizeInBytes,
                                participantItemProperty.mimeType,
                                fileResult.input
                            )
                            NetworkSyncDataResult.Result.SUCCESS
                        } catch (exception: ConnectionException) {
                            logger.e("file upload failed for item-property-client-uuid '${itemPropertyFileUpload.itemPropertyClientUuid}': connection error", exception)
                            NetworkSyncDataResult.Result.NETWORK_ERROR
                        } catch (throwable: Throwable) {
                            logger.e("file upload failed for item-property-client-uuid '${itemPropertyFileUpload.itemPropertyClientUuid}': unexpected error", throwable)
                            NetworkSyncDataResult.Result.UNEXPECTED_ERROR
                        } finally {
                            try {
                                // The stream is closed whatever the upload outcome. A failure to
                                // close is only logged and does not change the result.
                                fileResult.input.close()
                            } catch (exception: Exception) {
                                logger.e("could not close file input", exception)
                            }
                        }
                    }
                    ?: run {
                        logger.e("fileResult of item property is null")
                        NetworkSyncDataResult.Result.UNEXPECTED_ERROR
                    }
            }

            // Only SUCCESS deletes the record, matched by both client UUID and createdAt. A record
            // for the same property with a different createdAt is therefore not removed.
            if (uploadResult == NetworkSyncDataResult.Result.SUCCESS) {
                itemPropertyFileUploadDao.deleteItemPropertyFileUpload(
                    itemPropertyFileUpload.itemPropertyClientUuid,
                    itemPropertyFileUpload.createdAt
                )
            }

            networkSyncDataResults.add(uploadResult)
        }

        // Uses the same severity order as doUploadEverything. With no records at all, the result
        // is SUCCESS_BUT_NO_CHANGES.
        return when {
            networkSyncDataResults.contains(NetworkSyncDataResult.Result.NETWORK_ERROR) -> NetworkSyncDataResult.Result.NETWORK_ERROR
            networkSyncDataResults.contains(NetworkSyncDataResult.Result.UNEXPECTED_ERROR) -> NetworkSyncDataResult.Result.UNEXPECTED_ERROR
            networkSyncDataResults.contains(NetworkSyncDataResult.Result.SUCCESS) -> NetworkSyncDataResult.Result.SUCCESS
            else -> NetworkSyncDataResult.Result.SUCCESS_BUT_NO_CHANGES
        }
    }
}

/**
 * This provides a single instance / object for locking the upload process
 */
val UPLOAD_SERVICE_LOCK = Mutex()
