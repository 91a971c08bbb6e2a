/*
 * Maps FollowUpTreatmentStep entities to and from the FollowUpTreatmentStep table for
 * AbstractContract. It provides the table name, the ordered column names, the matching values, a
 * row converter and the CREATE statement. Each step holds followUpTreatmentUuid, a text link to a
 * follow-up treatment's uuid, but the schema declares no foreign key.
 */
package health.mentalis.shared.database.contracts

import health.mentalis.shared.database.query.SqlQueryResultRow
import health.mentalis.shared.model.database.FollowUpTreatmentStep
import health.mentalis.shared.util.servicelocator.ServiceLocator

class FollowUpTreatmentStepContract(serviceLocator: ServiceLocator) : AbstractContract<FollowUpTreatmentStep>(serviceLocator) {
    override val tableName: String get() {
        return TABLE_NAME
    }

    override val columnNamesExcludingIdColumn: List<String> get() {
        return listOf(
            COLUMN_NAME_UUID,
            COLUMN_NAME_TYPE,
            COLUMN_NAME_EXECUTED_AT,
            COLUMN_NAME_CHECKED,
            COLUMN_NAME_FOLLOW_UP_TREATMENT_UUID
        )
    }

    /**
     * Same order as the column list: uuid, type, executedAt, checked, followUpTreatmentUuid.
     */
    override fun getColumnValuesExcludingIdColumn(entity: FollowUpTreatmentStep): Array<Any?> {
        return arrayOf(
            entity.uuid,
            entity.type,
            entity.executedAt,
            entity.checked,
            entity.followUpTreatmentUuid
        )
    }

    override fun convertSqlQueryResultRowToEntity(sqlQueryResultRow: SqlQueryResultRow): FollowUpTreatmentStep {
        return FollowUpTreatmentStep(sqlQueryResultRow)
    }

    override val createTableSqlStatement: String get() {
        // All five data columns are NOT NULL, so a step cannot be stored without a type, an
        // execution time, a checked value and a treatment reference. checked is declared INTEGER,
        // and no column is UNIQUE.
        return """CREATE TABLE IF NOT EXISTS $TABLE_NAME (
    _id INTEGER PRIMARY KEY NOT NULL,
    $COLUMN_NAME_UUID TEXT NOT NULL,
    $COLUMN_NAME_TYPE TEXT NOT NULL,
    $COLUMN_NAME_EXECUTED_AT TEXT NOT NULL,
    $COLUMN_NAME_CHECKED INTEGER NOT NULL,
    $COLUMN_NAME_FOLLOW_UP_TREATMENT_UUID TEXT NOT NULL
)""".trimIndent()
    }

    companion object {
        const val TABLE_NAME = "FollowUpTreatmentStep"
        const val COLUMN_NAME_UUID = "uuid"
        const val COLUMN_NAME_TYPE = "type"
        const val COLUMN_NAME_EXECUTED_AT = "executedAt"
        const val COLUMN_NAME_CHECKED = "checked"
        const val COLUMN_NAME_FOLLOW_UP_TREATMENT_UUID = "followUpTreatmentUuid"
    }
}
