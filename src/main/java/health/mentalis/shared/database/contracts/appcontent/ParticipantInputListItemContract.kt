/*
 * Maps ParticipantInputListItem entities to and from the ParticipantInputListItem table. As with
 * the lists, each item has a nullable uuid and a required unique clientUuid. An item names its
 * parent list by the list's clientUuid, not its uuid. Values are written in the order of
 * columnNamesExcludingIdColumn, and rows are read back by the entity constructor.
 */
package health.mentalis.shared.database.contracts.appcontent

import health.mentalis.shared.database.contracts.AbstractContract
import health.mentalis.shared.database.query.SqlQueryResultRow
import health.mentalis.shared.model.database.appcontent.list.participant.ParticipantInputListItem
import health.mentalis.shared.util.servicelocator.ServiceLocator

class ParticipantInputListItemContract(
    serviceLocator: ServiceLocator
) : AbstractContract<ParticipantInputListItem>(serviceLocator) {
    companion object {
        const val TABLE_NAME = "ParticipantInputListItem"

        const val COLUMN_NAME_UUID = "uuid"
        const val COLUMN_NAME_CLIENT_UUID = "clientUuid"
        const val COLUMN_NAME_PARTICIPANT_INPUT_LIST_CLIENT_UUID = "participantInputListClientUuid"
    }

    /**
     * Three columns in the same order as the three values produced by
     * getColumnValuesExcludingIdColumn.
     */
    override val columnNamesExcludingIdColumn: List<String> get() =
        listOf(
            COLUMN_NAME_UUID,
            COLUMN_NAME_CLIENT_UUID,
            COLUMN_NAME_PARTICIPANT_INPUT_LIST_CLIENT_UUID,
        )

    override fun getColumnValuesExcludingIdColumn(entity: ParticipantInputListItem): Array<Any?> =
        arrayOf(
            entity.uuid,
            entity.clientUuid,
            entity.participantInputListClientUuid,
        )

    /**
     * The row alone is enough, since every column is plain text.
     */
    override fun convertSqlQueryResultRowToEntity(sqlQueryResultRow: SqlQueryResultRow): ParticipantInputListItem =
        ParticipantInputListItem(
            sqlQueryResultRow = sqlQueryResultRow,
        )

    /**
     * participantInputListClientUuid is NOT NULL, so every item must belong to a list; uuid may be
     * null while clientUuid must be present and unique.
     */
    override val createTableSqlStatement: String get() =
        """
        |CREATE TABLE IF NOT EXISTS $TABLE_NAME (
        |    _id INTEGER PRIMARY KEY NOT NULL,
        |    $COLUMN_NAME_UUID TEXT UNIQUE,
        |    $COLUMN_NAME_CLIENT_UUID TEXT UNIQUE NOT NULL,
        |    $COLUMN_NAME_PARTICIPANT_INPUT_LIST_CLIENT_UUID TEXT NOT NULL
        |)
        """.trimMargin()

    override val tableName: String get() = TABLE_NAME
}
