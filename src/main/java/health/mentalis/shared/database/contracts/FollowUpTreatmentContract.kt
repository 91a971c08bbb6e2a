/*
 * Maps FollowUpTreatment entities to and from the FollowUpTreatment table for AbstractContract. It
 * provides the table name, eleven ordered columns, the per-entity values in that order, a
 * row-to-entity converter and the CREATE statement. Adding a field means updating the constants,
 * the column list, the value array and the schema together.
 */
package health.mentalis.shared.database.contracts

import health.mentalis.shared.database.query.SqlQueryResultRow
import health.mentalis.shared.model.database.FollowUpTreatment
import health.mentalis.shared.util.servicelocator.ServiceLocator

class FollowUpTreatmentContract(serviceLocator: ServiceLocator) : AbstractContract<FollowUpTreatment>(serviceLocator) {
    override val tableName: String get() {
        return TABLE_NAME
    }

    override val columnNamesExcludingIdColumn: List<String> get() {
        return listOf(
            COLUMN_NAME_UUID,
            COLUMN_NAME_NAME,
            COLUMN_NAME_TYPE,
            COLUMN_NAME_ACTIVE,
            COLUMN_NAME_STREET,
            COLUMN_NAME_POSTAL_CODE,
            COLUMN_NAME_CITY,
            COLUMN_NAME_PHONE_NUMBER,
            COLUMN_NAME_WEBSITE,
            COLUMN_NAME_CREATED_AT,
            COLUMN_NAME_UPDATED_AT
        )
    }

    /**
     * Values follow the column order exactly: uuid, name, type, active, street, postalCode, city,
     * phoneNumber, website, createdAt, updatedAt.
     */
    override fun getColumnValuesExcludingIdColumn(entity: FollowUpTreatment): Array<Any?> {
        return arrayOf(
            entity.uuid,
            entity.name,
            entity.type,
            entity.active,
            entity.street,
            entity.postalCode,
            entity.city,
            entity.phoneNumber,
            entity.website,
            entity.createdAt,
            entity.updatedAt
        )
    }

    override fun convertSqlQueryResultRowToEntity(sqlQueryResultRow: SqlQueryResultRow): FollowUpTreatment {
        return FollowUpTreatment(sqlQueryResultRow)
    }

    override val createTableSqlStatement: String get() {
        // Only uuid, name, active and createdAt are NOT NULL. The type, the address fields, phone,
        // website and updatedAt may be null, so an entry can be stored with a name and nothing
        // else. active is declared INTEGER, and uuid carries no UNIQUE constraint.
        return """CREATE TABLE IF NOT EXISTS $TABLE_NAME (
    _id INTEGER PRIMARY KEY NOT NULL,
    $COLUMN_NAME_UUID TEXT NOT NULL,
    $COLUMN_NAME_NAME TEXT NOT NULL,
    $COLUMN_NAME_TYPE TEXT,
    $COLUMN_NAME_ACTIVE INTEGER NOT NULL,
    $COLUMN_NAME_STREET TEXT,
    $COLUMN_NAME_POSTAL_CODE TEXT,
    $COLUMN_NAME_CITY TEXT,
    $COLUMN_NAME_PHONE_NUMBER TEXT,
    $COLUMN_NAME_WEBSITE TEXT,
    $COLUMN_NAME_CREATED_AT TEXT NOT NULL,
    $COLUMN_NAME_UPDATED_AT TEXT
)""".trimIndent()
    }

    companion object {
        const val TABLE_NAME = "FollowUpTreatment"
        const val COLUMN_NAME_UUID = "uuid"
        const val COLUMN_NAME_NAME = "name"
        const val COLUMN_NAME_TYPE = "type"
        const val COLUMN_NAME_ACTIVE = "active"
        const val COLUMN_NAME_STREET = "street"
        const val COLUMN_NAME_POSTAL_CODE = "postalCode"
        const val COLUMN_NAME_CITY = "city"
        const val COLUMN_NAME_PHONE_NUMBER = "phoneNumber"
        const val COLUMN_NAME_WEBSITE = "website"
        const val COLUMN_NAME_CREATED_AT = "createdAt"
        const val COLUMN_NAME_UPDATED_AT = "updatedAt"
    }
}
