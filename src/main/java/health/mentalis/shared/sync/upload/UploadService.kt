package health.mentalis.shared.sync.upload

import health.mentalis.shared.model.database.AbstinenceCounterEntry
import health.mentalis.shared.model.rest.TrainingEventRestModel
import health.mentalis.shared.model.rest.appcontent.run.TrainingRunRestModel

/**
 * Data synchronisation to the backend server
 *
 */
interface UploadService {

    /**
     * Upload rest models to backend
     *
     * @return data result
     */
    suspend fun upload(): UploadDataResult

    /**
     * Upload the app preferences to the backend
     *
     * @return operation result
     */
    suspend fun uploadAppPreferences(): UploadDataResult

    /**
     * Updates the last upload timestamp in [AppPreference] for the [TrainingEvent] elements which have been
     * uploaded to the backend.
     *
     * @param trainingEventRestModels the rest models which are used to determine the values for updating the timestamp
     * name in the [AppPreference]
     */
    fun updateUploadLastTrainingEventTimestamp(
        trainingEventRestModels: List<TrainingEventRestModel>
    )

    /**
     * Updates the last upload timestamp in [AppPreference] for the [TrainingRun] elements which have been
     * uploaded to the backend.
     *
     * @param trainingRunRestModels the rest models which are used to determine the values for updating the timestamp
     * name in the [AppPreference]
     */
    fun updateUploadLastTrainingRunTimestamp(
        trainingRunRestModels: List<TrainingRunRestModel>
    )

    /**
     * Updates the last upload timestamp in [AppPreference] for the [AbstinenceCounterEntry] elements which have
     * been uploaded to the backend.
     *
     * @param abstinenceCounterEntries the data models which are used to determine the newly values for updating the
     * timestamp name in the [AppPreference]
     */
    fun updateUploadLastAbstinenceCounterEntryTimestamp(
        abstinenceCounterEntries: List<AbstinenceCounterEntry>
    )
}
