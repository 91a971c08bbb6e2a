/*
 * Maps ParticipantInputList entities to and from the ParticipantInputList table, linking an input
 * list definition to a training run. Each row has two identifiers: uuid, which may be null, and
 * clientUuid, which is required and unique. The training run is referenced by its client uuid, and
 * items in ParticipantInputListItem point back to a list through its client uuid as well.
 */
package health.mentalis.shared.database.contracts.appcontent

import health.mentalis.shared.database.contracts.AbstractContract
import health.mentalis.shared.database.query.SqlQueryResultRow
import health.mentalis.shared.model.database.appcontent.list.participant.ParticipantInputList
import health.mentalis.shared.util.servicelocator.ServiceLocator

class ParticipantInputListContract(
    serviceLocator: ServiceLocator
) : AbstractContract<ParticipantInputList>(serviceLocator) {
    companion object {
        const val TABLE_NAME = "ParticipantInputList"

        const val COLUMN_NAME_UUID = "uuid"
        const val COLUMN_NAME_CLIENT_UUID = "clientUuid"
        const val COLUMN_NAME_INPUT_LIST_DEFINITION_UUID = "inputListDefinitionUuid"
        const val COLUMN_NAME_TRAINING_RUN_CLIENT_UUID = "trainingRunClientUuid"
    }

    /**
     * Order must match getColumnValuesExcludingIdColumn, so uuid comes first and clientUuid second
     * in both.
     */
    override val columnNamesExcludingIdColumn: List<String> get() =
        listOf(
            COLUMN_NAME_UUID,
            COLUMN_NAME_CLIENT_UUID,
            COLUMN_NAME_INPUT_LIST_DEFINITION_UUID,
            COLUMN_NAME_TRAINING_RUN_CLIENT_UUID,
        )

    override fun getColumnValuesExcludingIdColumn(entity: ParticipantInputList): Array<Any?> =
        arrayOf(
            entity.uuid,
            entity.clientUuid,
            entity.inputListDefinitionUuid,
            entity.trainingRunClientUuid,
        )

    /**
     * The constructor reads every column from the row; no json is involved.
     */
    override fun convertSqlQueryResultRowToEntity(sqlQueryResultRow: SqlQueryResultRow): ParticipantInputList =
        ParticipantInputList(
            sqlQueryResultRow = sqlQueryResultRow,
        )

    /**
     * uuid is UNIQUE but nullable, so rows can be stored before a uuid is known, while clientUuid
     * is the required unique key; inserting a duplicate clientUuid fails on the constraint.
     */
    override val createTableSqlStatement: String get() =
        """
        |CREATE TABLE IF NOT EXISTS $TABLE_NAME (
        |    _id INTEGER PRIMARY KEY NOT NULL,
        |    $COLUMN_NAME_UUID TEXT UNIQUE,
        |    $COLUMN_NAME_CLIENT_UUID TEXT UNIQUE NOT NULL,
        |    $COLUMN_NAME_INPUT_LIST_DEFINITION_UUID TEXT NOT NULL,
        |    $COLUMN_NAME_TRAINING_RUN_CLIENT_UUID TEXT NOT NULL
        |)
        """.trimMargin()

    override val tableName: String get() = TABLE_NAME
}
