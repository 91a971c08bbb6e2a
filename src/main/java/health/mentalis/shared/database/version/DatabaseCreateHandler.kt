/*
 * Builds the local database schema by running one table-creation statement per contract. Each
 * contract comes out of the service locator through a delegated field. createTablesIfNotExists
 * then passes each contract's createTableSqlStatement to the shared DatabaseConnection, one call
 * at a time in a fixed order. The version manager calls it when the database is first created and
 * again before every upgrade, so the upgrade steps can write into tables that only newer schemas
 * contain.
 */
package health.mentalis.shared.database.version

import health.mentalis.shared.util.servicelocator.get

import health.mentalis.shared.database.connection.DatabaseConnection
import health.mentalis.shared.database.contracts.AbstinenceCounterEntryContract
import health.mentalis.shared.database.contracts.AppPreferenceContract
import health.mentalis.shared.database.contracts.AppointmentContract
import health.mentalis.shared.database.contracts.ConversationMessageContract
import health.mentalis.shared.database.contracts.EmergencyContactContract
import health.mentalis.shared.database.contracts.FavoriteContract
import health.mentalis.shared.database.contracts.FollowUpTreatmentContract
import health.mentalis.shared.database.contracts.FollowUpTreatmentStepContract
import health.mentalis.shared.database.contracts.ItemPropertyFileUploadContract
import health.mentalis.shared.database.contracts.LastTableUpdateContract
import health.mentalis.shared.database.contracts.StatisticEventContract
import health.mentalis.shared.database.contracts.TemporaryMessageContract
import health.mentalis.shared.database.contracts.TrainingEventContract
import health.mentalis.shared.database.contracts.appcontent.AppContentContract
import health.mentalis.shared.database.contracts.appcontent.CmsInputListContract
import health.mentalis.shared.database.contracts.appcontent.CmsInputListItemContract
import health.mentalis.shared.database.contracts.appcontent.CmsItemPropertyContract
import health.mentalis.shared.database.contracts.appcontent.CompetenceContract
import health.mentalis.shared.database.contracts.appcontent.ContentBlockContract
import health.mentalis.shared.database.contracts.appcontent.InputListDefinitionContract
import health.mentalis.shared.database.contracts.appcontent.MotivationAreaContentContract
import health.mentalis.shared.database.contracts.appcontent.ParticipantInputListContract
import health.mentalis.shared.database.contracts.appcontent.ParticipantInputListItemContract
import health.mentalis.shared.database.contracts.appcontent.ParticipantItemPropertyContract
import health.mentalis.shared.database.contracts.appcontent.StimulusContract
import health.mentalis.shared.database.contracts.appcontent.TaskContract
import health.mentalis.shared.database.contracts.appcontent.TaskRunContract
import health.mentalis.shared.database.contracts.appcontent.TrainingContract
import health.mentalis.shared.database.contracts.appcontent.TrainingRunContract
import health.mentalis.shared.util.servicelocator.ServiceLocator

/**
 * Keeps only the connection and the delegated contract fields; the ServiceLocator is a plain
 * constructor parameter, used while the fields are initialized and not stored as a property.
 */
class DatabaseCreateHandler(
    serviceLocator: ServiceLocator,
    private val databaseConnection: DatabaseConnection,
) {
    /**
     * Each field is a delegated property: the delegate returned by get is obtained during
     * construction, and every read of the field goes through that delegate.
     */
    private val appPreferenceContract by serviceLocator.get<AppPreferenceContract>()
    private val statisticEventContract by serviceLocator.get<StatisticEventContract>()
    private val conversationMessageContract by serviceLocator.get<ConversationMessageContract>()
    private val trainingEventContract by serviceLocator.get<TrainingEventContract>()
    private val emergencyContactContract by serviceLocator.get<EmergencyContactContract>()
    private val abstinenceCounterEntryContract by serviceLocator.get<AbstinenceCounterEntryContract>()
    private val favoriteContract by serviceLocator.get<FavoriteContract>()
    private val lastTableUpdateContract by serviceLocator.get<LastTableUpdateContract>()
    private val followUpTreatmentContract by serviceLocator.get<FollowUpTreatmentContract>()
    private val followUpTreatmentStepContract by serviceLocator.get<FollowUpTreatmentStepContract>()
    private val appContentContract by serviceLocator.get<AppContentContract>()
    private val motivationAreaContentContract by serviceLocator.get<MotivationAreaContentContract>()
    private val competenceContract by serviceLocator.get<CompetenceContract>()
    private val trainingContract by serviceLocator.get<TrainingContract>()
    private val taskContract by serviceLocator.get<TaskContract>()
    private val contentBlockContract by serviceLocator.get<ContentBlockContract>()
    private val stimulusContract by serviceLocator.get<StimulusContract>()
    private val inputListDefinitionContract by serviceLocator.get<InputListDefinitionContract>()
    private val cmsInputListContract by serviceLocator.get<CmsInputListContract>()
    private val cmsInputListItemContract by serviceLocator.get<CmsInputListItemContract>()
    private val cmsItemPropertyContract by serviceLocator.get<CmsItemPropertyContract>()
    private val participantInputListContract by serviceLocator.get<ParticipantInputListContract>()
    private val participantInputListItemContract by serviceLocator.get<ParticipantInputListItemContract>()
    private val participantItemPropertyContract by serviceLocator.get<ParticipantItemPropertyContract>()
    private val trainingRunContract by serviceLocator.get<TrainingRunContract>()
    private val taskRunContract by serviceLocator.get<TaskRunContract>()
    private val temporaryMessageContract by serviceLocator.get<TemporaryMessageContract>()
    private val appointmentContract by serviceLocator.get<AppointmentContract>()
    private val itemPropertyFileUploadContract by serviceLocator.get<ItemPropertyFileUploadContract>()

    /**
     * Runs the create statement of each of the 29 contracts above and returns nothing. A new table
     * needs both a delegated field and an execute line here; a field without a line leaves its
     * table uncreated by this method. If execute throws for one statement, the exception leaves
     * this method and the statements after it are not run, so tables later in the list stay
     * missing.
     */
    fun createTablesIfNotExists() {
        databaseConnection.execute(appPreferenceContract.createTableSqlStatement)
        databaseConnection.execute(statisticEventContract.createTableSqlStatement)
        databaseConnection.execute(conversationMessageContract.createTableSqlStatement)
        databaseConnection.execute(trainingEventContract.createTableSqlStatement)
        databaseConnection.execute(emergencyContactContract.createTableSqlStatement)
        databaseConnection.execute(abstinenceCounterEntryContract.createTableSqlStatement)
        databaseConnection.execute(favoriteContract.createTableSqlStatement)
        databaseConnection.execute(lastTableUpdateContract.createTableSqlStatement)
        databaseConnection.execute(followUpTreatmentContract.createTableSqlStatement)
        databaseConnection.execute(followUpTreatmentStepContract.createTableSqlStatement)
        // From here on the statements come from contracts in the appcontent package, covering
        // content, trainings, tasks and input lists.
        databaseConnection.execute(appContentContract.createTableSqlStatement)
        databaseConnection.execute(motivationAreaContentContract.createTableSqlStatement)
        databaseConnection.execute(competenceContract.createTableSqlStatement)
        databaseConnection.execute(trainingContract.createTableSqlStatement)
        databaseConnection.execute(taskContract.createTableSqlStatement)
        databaseConnection.execute(contentBlockContract.createTableSqlStatement)
        databaseConnection.execute(stimulusContract.createTableSqlStatement)
        databaseConnection.execute(inputListDefinitionContract.createTableSqlStatement)
        // The version 16 step in DatabaseUpgradeHandler inserts into CmsInputList and the related
        // participant tables and expects them to exist; on upgrade the version manager runs this
        // method before that step.
        databaseConnection.execute(cmsInputListContract.createTableSqlStatement)
        databaseConnection.execute(cmsInputListItemContract.createTableSqlStatement)
        databaseConnection.execute(cmsItemPropertyContract.createTableSqlStatement)
        databaseConnection.execute(participantInputListContract.createTableSqlStatement)
        databaseConnection.execute(participantInputListItemContract.createTableSqlStatement)
        databaseConnection.execute(participantItemPropertyContract.createTableSqlStatement)
        databaseConnection.execute(trainingRunContract.createTableSqlStatement)
        databaseConnection.execute(taskRunContract.createTableSqlStatement)
        databaseConnection.execute(temporaryMessageContract.createTableSqlStatement)
        databaseConnection.execute(appointmentContract.createTableSqlStatement)
        // Last in the list; adding a new contract's statement after this line leaves the order of
        // the existing statements unchanged.
        databaseConnection.execute(itemPropertyFileUploadContract.createTableSqlStatement)
    }
}
