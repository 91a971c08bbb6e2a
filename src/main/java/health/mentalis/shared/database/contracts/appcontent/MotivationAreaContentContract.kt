/*
 * Maps MotivationAreaContent entities to and from rows of the MotivationAreaContent table: a
 * title, one linked content block uuid and the uuid of the owning app content. Writes pair
 * columnNamesExcludingIdColumn with getColumnValuesExcludingIdColumn by position, and
 * convertSqlQueryResultRowToEntity leaves all column reading to the entity's constructor.
 */
package health.mentalis.shared.database.contracts.appcontent

import health.mentalis.shared.database.contracts.AbstractContract
import health.mentalis.shared.database.query.SqlQueryResultRow
import health.mentalis.shared.model.database.appcontent.MotivationAreaContent
import health.mentalis.shared.util.servicelocator.ServiceLocator

class MotivationAreaContentContract(
    serviceLocator: ServiceLocator
) : AbstractContract<MotivationAreaContent>(serviceLocator) {
    companion object {
        const val TABLE_NAME = "MotivationAreaContent"

        const val COLUMN_NAME_UUID = "uuid"
        const val COLUMN_NAME_TITLE = "title"
        const val COLUMN_NAME_CONTENT_BLOCK_UUID = "contentBlockUuid"
        const val COLUMN_NAME_APP_CONTENT_UUID = "appContentUuid"
    }

    /**
     * Rebuilt each time it is read; the order must match the values array below entry for entry.
     */
    override val columnNamesExcludingIdColumn: List<String> get() =
        listOf(
            COLUMN_NAME_UUID,
            COLUMN_NAME_TITLE,
            COLUMN_NAME_CONTENT_BLOCK_UUID,
            COLUMN_NAME_APP_CONTENT_UUID,
        )

    override fun getColumnValuesExcludingIdColumn(entity: MotivationAreaContent): Array<Any?> =
        arrayOf(
            entity.uuid,
            entity.title,
            entity.contentBlockUuid,
            entity.appContentUuid,
        )

    /**
     * Only the row is passed, since no column here needs JSON decoding.
     */
    override fun convertSqlQueryResultRowToEntity(sqlQueryResultRow: SqlQueryResultRow): MotivationAreaContent =
        MotivationAreaContent(
            sqlQueryResultRow = sqlQueryResultRow,
        )

    /**
     * All four columns are NOT NULL, so each entry must carry a title and a content block uuid;
     * only uuid is UNIQUE.
     */
    override val createTableSqlStatement: String get() =
        """
        |CREATE TABLE IF NOT EXISTS $TABLE_NAME (
        |    _id INTEGER PRIMARY KEY NOT NULL,
        |    $COLUMN_NAME_UUID TEXT UNIQUE NOT NULL,
        |    $COLUMN_NAME_TITLE TEXT NOT NULL,
        |    $COLUMN_NAME_CONTENT_BLOCK_UUID TEXT NOT NULL,
        |    $COLUMN_NAME_APP_CONTENT_UUID TEXT NOT NULL
        |)
        """.trimMargin()

    override val tableName: String get() = TABLE_NAME
}
