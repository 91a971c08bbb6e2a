/*
 * Maps CmsItemProperty entities to and from rows of the CmsItemProperty table, for a family of
 * property types that share one table. Writing takes columnNamesExcludingIdColumn together with
 * getColumnValuesExcludingIdColumn, which line up position by position. Reading goes through
 * convertSqlQueryResultRowToEntity, which uses the stored type name to pick which kind of property
 * to build. Type-specific fields travel as JSON text in the data column, encoded and decoded with
 * the json instance this class inherits.
 */
package health.mentalis.shared.database.contracts.appcontent

import health.mentalis.shared.database.contracts.AbstractContract
import health.mentalis.shared.database.query.SqlQueryResultRow
import health.mentalis.shared.model.database.appcontent.list.cms.CmsItemProperty
import health.mentalis.shared.util.getClassName
import health.mentalis.shared.util.servicelocator.ServiceLocator

class CmsItemPropertyContract(
    serviceLocator: ServiceLocator
) : AbstractContract<CmsItemProperty>(serviceLocator) {
    companion object {
        const val TABLE_NAME = "CmsItemProperty"

        /**
         * Holds the entity's class name as written by getClassName; on read this string decides
         * which concrete CmsItemProperty create() returns.
         */
        const val COLUMN_NAME_TYPE = "type"
        const val COLUMN_NAME_UUID = "uuid"
        const val COLUMN_NAME_INPUT_CONTENT_BLOCK_UUID = "inputContentBlockUuid"
        const val COLUMN_NAME_INPUT_CONFIG_UUID = "inputConfigUuid"
        const val COLUMN_NAME_REUSE_TAG = "reuseTag"
        /**
         * Nullable JSON text produced by getDataJson, so a property type with no extra fields can
         * store null here.
         */
        const val COLUMN_NAME_DATA = "data"
        const val COLUMN_NAME_CMS_INPUT_LIST_ITEM_UUID = "cmsInputListItemUuid"
    }

    /**
     * Built anew on every access; a column added here must be added at the same position in
     * getColumnValuesExcludingIdColumn.
     */
    override val columnNamesExcludingIdColumn: List<String> get() =
        listOf(
            COLUMN_NAME_TYPE,
            COLUMN_NAME_UUID,
            COLUMN_NAME_INPUT_CONTENT_BLOCK_UUID,
            COLUMN_NAME_INPUT_CONFIG_UUID,
            COLUMN_NAME_REUSE_TAG,
            COLUMN_NAME_DATA,
            COLUMN_NAME_CMS_INPUT_LIST_ITEM_UUID,
        )

    /**
     * Keeps the exact order of columnNamesExcludingIdColumn, e.g. the second value (uuid) fills
     * the second column (uuid).
     */
    override fun getColumnValuesExcludingIdColumn(entity: CmsItemProperty): Array<Any?> =
        arrayOf(
            entity.getClassName(),
            entity.uuid,
            entity.inputContentBlockUuid,
            entity.inputConfigUuid,
            entity.reuseTag,
            entity.getDataJson(json),
            entity.cmsInputListItemUuid,
        )

    /**
     * Only the type column is read here, and it is found by name, so column order in the query
     * does not matter; create() gets the whole row to read the remaining fields itself.
     */
    override fun convertSqlQueryResultRowToEntity(sqlQueryResultRow: SqlQueryResultRow): CmsItemProperty =
        CmsItemProperty.create(
            type = sqlQueryResultRow.getStringNotNull(index = sqlQueryResultRow.getColumnIndexByNameOrThrow(columnName = COLUMN_NAME_TYPE)),
            json = json,
            sqlQueryResultRow = sqlQueryResultRow,
        )

    /**
     * IF NOT EXISTS makes this a no-op on an existing table, so a changed column list here does
     * not alter tables already created; uuid has no UNIQUE constraint in this table.
     */
    override val createTableSqlStatement: String get() =
        """
        |CREATE TABLE IF NOT EXISTS $TABLE_NAME (
        |    _id INTEGER PRIMARY KEY NOT NULL,
        |    $COLUMN_NAME_TYPE TEXT NOT NULL,
        |    $COLUMN_NAME_UUID TEXT NOT NULL,
        |    $COLUMN_NAME_INPUT_CONTENT_BLOCK_UUID TEXT NOT NULL,
        |    $COLUMN_NAME_INPUT_CONFIG_UUID TEXT NOT NULL,
        |    $COLUMN_NAME_REUSE_TAG TEXT,
        |    $COLUMN_NAME_DATA TEXT,
        |    $COLUMN_NAME_CMS_INPUT_LIST_ITEM_UUID TEXT NOT NULL
        |)
        """.trimMargin()

    override val tableName: String get() = TABLE_NAME
}
