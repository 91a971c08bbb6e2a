/*
 * Migrates the data of an existing database forward, deciding which steps to run only from the
 * version the database had before. Each step is guarded by an oldVersion threshold, and the steps
 * run top to bottom. A database at version 14 goes through both the version 15 and version 16
 * steps, one at 15 only through the version 16 step, and one at 16 or later through none. The
 * steps issue raw SQL through the shared DatabaseConnection and rely on the version manager having
 * run the create handler first.
 */
package health.mentalis.shared.database.version

import health.mentalis.shared.util.servicelocator.get

import health.mentalis.shared.database.connection.DatabaseConnection
import health.mentalis.shared.database.contracts.appcontent.AppContentContract
import health.mentalis.shared.util.servicelocator.ServiceLocator

class DatabaseUpgradeHandler(
    private val serviceLocator: ServiceLocator,
    private val databaseConnection: DatabaseConnection,
) {

    /**
     * Steps run in order of their thresholds, so a database that missed several versions gets each
     * missed step in turn.
     */
    fun upgradeDatabase(oldVersion: Int, newVersion: Int) {
        // Rename, create, copy and drop must run in this order. Renaming frees the AppContent name
        // so the create statement can make a fresh table under it. The copy reads from the renamed
        // table, which is dropped only after the rows are in.
        if (oldVersion < 15) {
            // Recreate AppContent with the current schema and copy the existing rows over
            databaseConnection.execute("""ALTER TABLE AppContent RENAME TO _AppContent_old""")

            // The contract is fetched inside the branch, so the locator is asked for it only when
            // this step runs.
            val appContentContract by serviceLocator.get<AppContentContract>()
            databaseConnection.execute(appContentContract.createTableSqlStatement)
            // Columns are named on both sides, so only these fifteen are carried over; any other
            // column of the new table gets what the create statement gives rows inserted without
            // it, and a listed column missing from the old table makes the statement fail.
            databaseConnection.execute("""
                INSERT INTO AppContent (
                    uuid,
                    language,
                    introVideoContentBlockUuid,
                    initialTrainingUuid,
                    therapyPlanTrainingUuids,
                    notAbstinentYesterdayAndTodayTrainingUuids,
                    notAbstinentYesterdayButAbstinentTodayTrainingUuids,
                    highCravingButAbstinentTrainingUuids,
                    motivationWhenInactiveTrainingUuids,
                    motivationAfterTimePeriodTrainingUuids,
                    accomplishRiskSituationsTrainingUuids,
                    preventRelapsesTrainingUuids,
                    maximumNumberOfNewWeightedTrainingSuggestionsPerWeek,
                    isChatModuleEnabled,
                    isGamificationDeactivated
                )
                SELECT
                    _AppContent_old.uuid,
                    _AppContent_old.language,
                    _AppContent_old.introVideoContentBlockUuid,
                    _AppContent_old.initialTrainingUuid,
                    _AppContent_old.therapyPlanTrainingUuids,
                    _AppContent_old.notAbstinentYesterdayAndTodayTrainingUuids,
                    _AppContent_old.notAbstinentYesterdayButAbstinentTodayTrainingUuids,
                    _AppContent_old.highCravingButAbstinentTrainingUuids,
                    _AppContent_old.motivationWhenInactiveTrainingUuids,
                    _AppContent_old.motivationAfterTimePeriodTrainingUuids,
                    _AppContent_old.accomplishRiskSituationsTrainingUuids,
                    _AppContent_old.preventRelapsesTrainingUuids,
                    _AppContent_old.maximumNumberOfNewWeightedTrainingSuggestionsPerWeek,
                    _AppContent_old.isChatModuleEnabled,
                    _AppContent_old.isGamificationDeactivated
                FROM
                    _AppContent_old
            """.trimIndent())

            databaseConnection.execute("""DROP TABLE _AppContent_old""")
        }

        // Rows are split by the old list's trainingRunClientUuid: a list with none becomes a
        // CmsInputList, a list with a value becomes a ParticipantInputList. Items and item
        // properties follow their list through joins. Lists are copied before items, and items
        // before properties.
        if (oldVersion < 16) {
            // Split the input list tables into CMS rows (no training run) and participant rows (with training run)
            databaseConnection.execute(
                """
                    INSERT INTO CmsInputList (uuid, inputListDefinitionUuid)
                    SELECT inputList.uuid, inputList.predefinedAppContentInputListDefinitionUuid
                    FROM InputList inputList
                    WHERE inputList.trainingRunClientUuid IS NULL
                """.trimIndent(),
            )

            databaseConnection.execute(
                """
                    INSERT INTO ParticipantInputList (uuid, clientUuid, inputListDefinitionUuid, trainingRunClientUuid)
                    SELECT inputList.uuid, inputList.clientUuid, inputList.inputListDefinitionUuid, inputList.trainingRunClientUuid
                    FROM InputList inputList
                    WHERE inputList.trainingRunClientUuid IS NOT NULL
                """.trimIndent(),
            )

            // CMS items find their list by its uuid, while participant items below match the
            // list's clientUuid; an item whose join finds no list is not copied and goes with the
            // drop.
            databaseConnection.execute(
                """
                    INSERT INTO CmsInputListItem (uuid, cmsInputListUuid)
                    SELECT inputListItem.uuid, inputListItem.inputListClientServerUuid
                    FROM InputListItem inputListItem
                    JOIN InputList inputList ON inputList.uuid = inputListItem.inputListClientServerUuid
                    WHERE inputList.trainingRunClientUuid IS NULL
                """.trimIndent(),
            )

            databaseConnection.execute(
                """
                    INSERT INTO ParticipantInputListItem (uuid, clientUuid, participantInputListClientUuid)
                    SELECT inputListItem.uuid, inputListItem.clientUuid, inputListItem.inputListClientServerUuid
                    FROM InputListItem inputListItem
                    JOIN InputList inputList ON inputList.clientUuid = inputListItem.inputListClientServerUuid
                    WHERE inputList.trainingRunClientUuid IS NOT NULL
                """.trimIndent(),
            )

            // REPLACE rewrites every occurrence of ItemProperty in the stored type, so a type such
            // as TextItemProperty becomes TextCmsItemProperty; the joins walk from property to
            // item to list to pick the CMS side.
            databaseConnection.execute(
                """
                    INSERT INTO CmsItemProperty (type, uuid, inputContentBlockUuid, inputConfigUuid, reuseTag, data, cmsInputListItemUuid)
                    SELECT
                        REPLACE(itemProperty.type, 'ItemProperty', 'CmsItemProperty'),
                        itemProperty.uuid,
                        itemProperty.inputContentBlockUuid,
                        itemProperty.inputConfigUuid,
                        itemProperty.reuseTag,
                        itemProperty.data,
                        itemProperty.inputListItemClientServerUuid
                    FROM ItemProperty itemProperty
                    JOIN InputListItem inputListItem ON inputListItem.uuid = itemProperty.inputListItemClientServerUuid
                    JOIN InputList inputList ON inputList.uuid = inputListItem.inputListClientServerUuid
                    WHERE inputList.trainingRunClientUuid IS NULL
                """.trimIndent(),
            )

            // Same walk for the participant side, joining on clientUuid at both levels and also
            // copying clientUuid and isPredefinedAppContent.
            databaseConnection.execute(
                """
                    INSERT INTO ParticipantItemProperty (type, uuid, clientUuid, inputContentBlockUuid, inputConfigUuid, isPredefinedAppContent, reuseTag, data, participantInputListItemClientUuid)
                    SELECT
                        REPLACE(itemProperty.type, 'ItemProperty', 'ParticipantItemProperty'),
                        itemProperty.uuid,
                        itemProperty.clientUuid,
                        itemProperty.inputContentBlockUuid,
                        itemProperty.inputConfigUuid,
                        itemProperty.isPredefinedAppContent,
                        itemProperty.reuseTag,
                        itemProperty.data,
                        itemProperty.inputListItemClientServerUuid
                    FROM ItemProperty itemProperty
                    JOIN InputListItem inputListItem ON inputListItem.clientUuid = itemProperty.inputListItemClientServerUuid
                    JOIN InputList inputList ON inputList.clientUuid = inputListItem.inputListClientServerUuid
                    WHERE inputList.trainingRunClientUuid IS NOT NULL
                """.trimIndent(),
            )

            // Drop only after all six copies, since each of them reads InputList.
            databaseConnection.execute("DROP TABLE InputList")
            databaseConnection.execute("DROP TABLE InputListItem")
            databaseConnection.execute("DROP TABLE ItemProperty")
        }
    }
}
