/*
 * Maps ParticipantItemProperty entities to rows of the ParticipantItemProperty table and back, for
 * use by AbstractContract. On write, getColumnValuesExcludingIdColumn produces one value per entry
 * of columnNamesExcludingIdColumn, in the same order. On read, convertSqlQueryResultRowToEntity
 * first reads the stored type name and then hands it, the inherited json instance and the row to
 * ParticipantItemProperty.create. The data payload is stored as JSON text made with that same json
 * instance. createTableSqlStatement declares these columns plus the _id key.
 */
package health.mentalis.shared.database.contracts.appcontent

import health.mentalis.shared.database.contracts.AbstractContract
import health.mentalis.shared.database.query.SqlQueryResultRow
import health.mentalis.shared.model.database.appcontent.list.participant.ParticipantItemProperty
import health.mentalis.shared.util.getClassName
import health.mentalis.shared.util.servicelocator.ServiceLocator

internal class ParticipantItemPropertyContract(serviceLocator: ServiceLocator) : AbstractContract<ParticipantItemProperty>(serviceLocator) {
    companion object {
        const val TABLE_NAME = "ParticipantItemProperty"

        const val COLUMN_NAME_TYPE = "type"
        const val COLUMN_NAME_UUID = "uuid"
        const val COLUMN_NAME_CLIENT_UUID = "clientUuid"
        const val COLUMN_NAME_INPUT_CONTENT_BLOCK_UUID = "inputContentBlockUuid"
        const val COLUMN_NAME_INPUT_CONFIG_UUID = "inputConfigUuid"
        const val COLUMN_NAME_IS_PREDEFINED_APP_CONTENT = "isPredefinedAppContent"
        const val COLUMN_NAME_REUSE_TAG = "reuseTag"
        const val COLUMN_NAME_DATA = "data"
        const val COLUMN_NAME_PARTICIPANT_INPUT_LIST_ITEM_CLIENT_UUID = "participantInputListItemClientUuid"
    }

    override val tableName get() = TABLE_NAME

    /**
     * Keep this order in step with getColumnValuesExcludingIdColumn, because each value pairs with
     * the column name at the same position. Add, remove or move entries in both lists together.
     */
    override val columnNamesExcludingIdColumn: List<String> get() = listOf(
        COLUMN_NAME_TYPE,
        COLUMN_NAME_UUID,
        COLUMN_NAME_CLIENT_UUID,
        COLUMN_NAME_INPUT_CONTENT_BLOCK_UUID,
        COLUMN_NAME_INPUT_CONFIG_UUID,
        COLUMN_NAME_IS_PREDEFINED_APP_CONTENT,
        COLUMN_NAME_REUSE_TAG,
        COLUMN_NAME_DATA,
        COLUMN_NAME_PARTICIPANT_INPUT_LIST_ITEM_CLIENT_UUID,
    )

    /**
     * The first value is the entity's class name, which fills the type column and is what
     * convertSqlQueryResultRowToEntity reads back. The data column receives the text from
     * getDataJson(json), not the object itself.
     */
    override fun getColumnValuesExcludingIdColumn(entity: ParticipantItemProperty): Array<Any?> = arrayOf(
        entity.getClassName(),
        entity.uuid,
        entity.clientUuid,
        entity.inputContentBlockUuid,
        entity.inputConfigUuid,
        entity.isPredefinedAppContent,
        entity.reuseTag,
        entity.getDataJson(json),
        entity.participantInputListItemClientUuid,
    )

    /**
     * Finds the type column by name and reads it as a non-null string, which matches its NOT NULL
     * schema declaration. It then passes that name, json and the whole row to
     * ParticipantItemProperty.create, which builds the entity.
     */
    override fun convertSqlQueryResultRowToEntity(sqlQueryResultRow: SqlQueryResultRow): ParticipantItemProperty = ParticipantItemProperty.create(
        sqlQueryResultRow.getStringNotNull(sqlQueryResultRow.getColumnIndexByNameOrThrow(COLUMN_NAME_TYPE)),
        json,
        sqlQueryResultRow,
    )

    /**
     * IF NOT EXISTS leaves an existing table as it is, so column changes made here never reach a
     * table that already exists. clientUuid is UNIQUE NOT NULL, while uuid, reuseTag and data may
     * be NULL.
     */
    override val createTableSqlStatement: String get() = """
            CREATE TABLE IF NOT EXISTS $TABLE_NAME (
                _id INTEGER PRIMARY KEY NOT NULL,
                $COLUMN_NAME_TYPE TEXT NOT NULL,
                $COLUMN_NAME_UUID TEXT,
                $COLUMN_NAME_CLIENT_UUID TEXT UNIQUE NOT NULL,
                $COLUMN_NAME_INPUT_CONTENT_BLOCK_UUID TEXT NOT NULL,
                $COLUMN_NAME_INPUT_CONFIG_UUID TEXT NOT NULL,
                $COLUMN_NAME_IS_PREDEFINED_APP_CONTENT INTEGER NOT NULL,
                $COLUMN_NAME_REUSE_TAG TEXT,
                $COLUMN_NAME_DATA TEXT,
                $COLUMN_NAME_PARTICIPANT_INPUT_LIST_ITEM_CLIENT_UUID TEXT NOT NULL
            )
        """.trimIndent()
}
