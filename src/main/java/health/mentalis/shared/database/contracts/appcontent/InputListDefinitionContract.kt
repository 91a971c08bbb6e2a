/*
 * Maps InputListDefinition entities to and from the InputListDefinition table, which holds only a
 * uuid and the uuid of the owning training. Column names and values are listed in the same order
 * for writing, and the entity's constructor reads a row back.
 */
package health.mentalis.shared.database.contracts.appcontent

import health.mentalis.shared.database.contracts.AbstractContract
import health.mentalis.shared.database.query.SqlQueryResultRow
import health.mentalis.shared.model.database.appcontent.list.InputListDefinition
import health.mentalis.shared.util.servicelocator.ServiceLocator

class InputListDefinitionContract(
    serviceLocator: ServiceLocator
) : AbstractContract<InputListDefinition>(serviceLocator) {
    companion object {
        const val TABLE_NAME = "InputListDefinition"

        const val COLUMN_NAME_UUID = "uuid"
        const val COLUMN_NAME_TRAINING_UUID = "trainingUuid"
    }

    /**
     * Two columns whose order must match the two values in getColumnValuesExcludingIdColumn.
     */
    override val columnNamesExcludingIdColumn: List<String> get() =
        listOf(
            COLUMN_NAME_UUID,
            COLUMN_NAME_TRAINING_UUID,
        )

    override fun getColumnValuesExcludingIdColumn(entity: InputListDefinition): Array<Any?> =
        arrayOf(
            entity.uuid,
            entity.trainingUuid,
        )

    /**
     * No json is passed because both columns are plain text.
     */
    override fun convertSqlQueryResultRowToEntity(sqlQueryResultRow: SqlQueryResultRow): InputListDefinition =
        InputListDefinition(
            sqlQueryResultRow = sqlQueryResultRow,
        )

    /**
     * uuid is UNIQUE and both columns are NOT NULL, so a definition always names its training.
     */
    override val createTableSqlStatement: String get() =
        """
        |CREATE TABLE IF NOT EXISTS $TABLE_NAME (
        |    _id INTEGER PRIMARY KEY NOT NULL,
        |    $COLUMN_NAME_UUID TEXT UNIQUE NOT NULL,
        |    $COLUMN_NAME_TRAINING_UUID TEXT NOT NULL
        |)
        """.trimMargin()

    override val tableName: String get() = TABLE_NAME
}
