/*
 * Maps EmergencyContact entities to and from the EmergencyContact table for AbstractContract. It
 * supplies the table name, ordered column names, the matching per-entity values, a row-to-entity
 * converter and the CREATE statement. The column list and value array must keep the same order,
 * and the CREATE statement must declare the same columns plus _id.
 */
package health.mentalis.shared.database.contracts

import health.mentalis.shared.database.query.SqlQueryResultRow
import health.mentalis.shared.model.database.EmergencyContact
import health.mentalis.shared.util.servicelocator.ServiceLocator

class EmergencyContactContract(serviceLocator: ServiceLocator) : AbstractContract<EmergencyContact>(serviceLocator) {
    override val tableName: String get() {
        return TABLE_NAME
    }

    override val columnNamesExcludingIdColumn: List<String> get() {
        return listOf(
            COLUMN_NAME_UUID,
            COLUMN_NAME_NAME,
            COLUMN_NAME_PHONE_NUMBER,
            COLUMN_NAME_OWNER,
            COLUMN_NAME_CREATED_AT,
            COLUMN_NAME_UPDATED_AT
        )
    }

    /**
     * Values line up position by position with columnNamesExcludingIdColumn: uuid, name,
     * phoneNumber, owner, createdAt, updatedAt.
     */
    override fun getColumnValuesExcludingIdColumn(entity: EmergencyContact): Array<Any?> {
        return arrayOf(
            entity.uuid,
            entity.name,
            entity.phoneNumber,
            entity.owner,
            entity.createdAt,
            entity.updatedAt,
        )
    }

    override fun convertSqlQueryResultRowToEntity(sqlQueryResultRow: SqlQueryResultRow): EmergencyContact {
        return EmergencyContact(sqlQueryResultRow)
    }

    override val createTableSqlStatement: String get() {
        // uuid is UNIQUE, so inserting a second row with an existing uuid violates the constraint.
        // updatedAt is the only nullable column, so a contact that was never updated can store
        // null there.
        return """CREATE TABLE IF NOT EXISTS $TABLE_NAME(
    _id INTEGER PRIMARY KEY NOT NULL,
    $COLUMN_NAME_UUID TEXT UNIQUE NOT NULL,
    $COLUMN_NAME_NAME TEXT NOT NULL,
    $COLUMN_NAME_PHONE_NUMBER TEXT NOT NULL,
    $COLUMN_NAME_OWNER TEXT NOT NULL,
    $COLUMN_NAME_CREATED_AT TEXT NOT NULL,
    $COLUMN_NAME_UPDATED_AT TEXT
)""".trimIndent()
    }

    companion object {
        const val TABLE_NAME = "EmergencyContact"
        const val COLUMN_NAME_UUID = "uuid"
        const val COLUMN_NAME_NAME = "name"
        const val COLUMN_NAME_PHONE_NUMBER = "phoneNumber"
        const val COLUMN_NAME_OWNER = "owner"
        const val COLUMN_NAME_CREATED_AT = "createdAt"
        const val COLUMN_NAME_UPDATED_AT = "updatedAt"
    }
}
