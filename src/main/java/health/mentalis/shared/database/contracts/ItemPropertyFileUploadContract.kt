/*
 * Maps ItemPropertyFileUpload entities to and from the ItemPropertyFileUpload table for
 * AbstractContract. Each row records an itemPropertyClientUuid together with the time it was
 * created. The two-entry column list and value array must keep the same order.
 */
package health.mentalis.shared.database.contracts

import health.mentalis.shared.database.query.SqlQueryResultRow
import health.mentalis.shared.model.database.ItemPropertyFileUpload
import health.mentalis.shared.util.servicelocator.ServiceLocator

class ItemPropertyFileUploadContract(serviceLocator: ServiceLocator) : AbstractContract<ItemPropertyFileUpload>(serviceLocator) {
    override val tableName: String get() {
        return TABLE_NAME
    }

    override val columnNamesExcludingIdColumn: List<String> get() {
        return listOf(
            COLUMN_NAME_ITEM_PROPERTY_CLIENT_UUID,
            COLUMN_NAME_CREATED_AT
        )
    }

    /**
     * Values are returned as itemPropertyClientUuid, then createdAt, matching
     * columnNamesExcludingIdColumn.
     */
    override fun getColumnValuesExcludingIdColumn(entity: ItemPropertyFileUpload): Array<Any?> {
        return arrayOf(
            entity.itemPropertyClientUuid,
            entity.createdAt
        )
    }

    override fun convertSqlQueryResultRowToEntity(sqlQueryResultRow: SqlQueryResultRow): ItemPropertyFileUpload {
        return ItemPropertyFileUpload(sqlQueryResultRow)
    }

    override val createTableSqlStatement: String get() {
        // itemPropertyClientUuid is UNIQUE, so at most one row can exist per client uuid, and
        // inserting a second one violates the constraint.
        return """CREATE TABLE IF NOT EXISTS $TABLE_NAME (
    _id INTEGER PRIMARY KEY NOT NULL,
    $COLUMN_NAME_ITEM_PROPERTY_CLIENT_UUID TEXT UNIQUE NOT NULL,
    $COLUMN_NAME_CREATED_AT TEXT NOT NULL
)""".trimIndent()
    }

    companion object {
        const val TABLE_NAME = "ItemPropertyFileUpload"
        const val COLUMN_NAME_ITEM_PROPERTY_CLIENT_UUID = "itemPropertyClientUuid"
        const val COLUMN_NAME_CREATED_AT = "createdAt"
    }
}
