/*
 * Maps ContentBlock entities, a family of block types sharing one table, to and from rows of the
 * ContentBlock table. On write the class name goes into the type column and type-specific fields
 * go as JSON into data; on read the type column is looked up by name and handed, with the whole
 * row, to ContentBlock.create to build the matching block. A block can point to a task or to a
 * predefined input list definition, and both references are nullable.
 */
package health.mentalis.shared.database.contracts.appcontent

import health.mentalis.shared.database.contracts.AbstractContract
import health.mentalis.shared.database.query.SqlQueryResultRow
import health.mentalis.shared.model.database.appcontent.contentblock.ContentBlock
import health.mentalis.shared.util.getClassName
import health.mentalis.shared.util.servicelocator.ServiceLocator

class ContentBlockContract(
    serviceLocator: ServiceLocator
) : AbstractContract<ContentBlock>(serviceLocator) {
    companion object {
        const val TABLE_NAME = "ContentBlock"

        /**
         * Holds getClassName of the stored block; ContentBlock.create uses this string to choose
         * the block subclass on read.
         */
        const val COLUMN_NAME_TYPE = "type"
        const val COLUMN_NAME_UUID = "uuid"
        const val COLUMN_NAME_ORDER_INDEX = "orderIndex"
        const val COLUMN_NAME_DATA = "data"
        const val COLUMN_NAME_TASK_UUID = "taskUuid"
        const val COLUMN_NAME_PREDEFINED_APP_CONTENT_INPUT_LIST_DEFINITION_UUID = "predefinedAppContentInputListDefinitionUuid"
    }

    /**
     * Same order as getColumnValuesExcludingIdColumn; adding a column means adding its value at
     * the same index there.
     */
    override val columnNamesExcludingIdColumn: List<String> get() =
        listOf(
            COLUMN_NAME_TYPE,
            COLUMN_NAME_UUID,
            COLUMN_NAME_ORDER_INDEX,
            COLUMN_NAME_DATA,
            COLUMN_NAME_TASK_UUID,
            COLUMN_NAME_PREDEFINED_APP_CONTENT_INPUT_LIST_DEFINITION_UUID,
        )

    /**
     * data is encoded through the inherited json instance, so decoding on read must use a
     * compatible json setup.
     */
    override fun getColumnValuesExcludingIdColumn(entity: ContentBlock): Array<Any?> =
        arrayOf(
            entity.getClassName(),
            entity.uuid,
            entity.orderIndex,
            entity.getDataJson(json),
            entity.taskUuid,
            entity.predefinedAppContentInputListDefinitionUuid,
        )

    /**
     * Finds the type column by name and reads it as non-null text before create() reads the other
     * fields from the same row.
     */
    override fun convertSqlQueryResultRowToEntity(sqlQueryResultRow: SqlQueryResultRow): ContentBlock =
        ContentBlock.create(
            type = sqlQueryResultRow.getStringNotNull(index = sqlQueryResultRow.getColumnIndexByNameOrThrow(columnName = COLUMN_NAME_TYPE)),
            json = json,
            sqlQueryResultRow = sqlQueryResultRow,
        )

    /**
     * orderIndex is NOT NULL while data, taskUuid and the input list definition uuid may be null;
     * IF NOT EXISTS leaves an existing table untouched.
     */
    override val createTableSqlStatement: String get() =
        """
        |CREATE TABLE IF NOT EXISTS $TABLE_NAME (
        |    _id INTEGER PRIMARY KEY NOT NULL,
        |    $COLUMN_NAME_TYPE TEXT NOT NULL,
        |    $COLUMN_NAME_UUID TEXT UNIQUE NOT NULL,
        |    $COLUMN_NAME_ORDER_INDEX INTEGER NOT NULL,
        |    $COLUMN_NAME_DATA TEXT,
        |    $COLUMN_NAME_TASK_UUID TEXT,
        |    $COLUMN_NAME_PREDEFINED_APP_CONTENT_INPUT_LIST_DEFINITION_UUID TEXT
        |
        |)
        """.trimMargin()

    override val tableName: String get() = TABLE_NAME
}
