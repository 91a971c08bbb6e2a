/*
 * Maps Training entities to rows of the Training table and back, for AbstractContract. On write,
 * predecessorUuids is encoded as a JSON array string with the inherited json instance, and the
 * other fields go in as they are, in the order of columnNamesExcludingIdColumn. On read, the row
 * is handed to the Training constructor. createTableSqlStatement declares the matching columns
 * plus the _id key.
 */
package health.mentalis.shared.database.contracts.appcontent

import health.mentalis.shared.database.contracts.AbstractContract
import health.mentalis.shared.database.query.SqlQueryResultRow
import health.mentalis.shared.model.database.appcontent.Training
import health.mentalis.shared.util.servicelocator.ServiceLocator
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer

internal class TrainingContract(serviceLocator: ServiceLocator) : AbstractContract<Training>(serviceLocator) {
    companion object {
        const val TABLE_NAME = "Training"

        const val COLUMN_NAME_UUID = "uuid"
        const val COLUMN_NAME_NAME = "name"
        const val COLUMN_NAME_DESCRIPTION = "description"
        const val COLUMN_NAME_ORDER_INDEX = "orderIndex"
        const val COLUMN_NAME_PREDECESSOR_UUIDS = "predecessorUuids"
        const val COLUMN_NAME_SUCCESSOR_UUID = "successorUuid"
        const val COLUMN_NAME_IS_BASE_TRAINING = "isBaseTraining"
        const val COLUMN_NAME_COMPETENCE_UUID = "competenceUuid"
    }

    override val tableName get() = TABLE_NAME

    /**
     * Keep this order in line with the array in getColumnValuesExcludingIdColumn, because position
     * is what pairs each name with its value.
     */
    override val columnNamesExcludingIdColumn: List<String> get() = listOf(
        COLUMN_NAME_UUID,
        COLUMN_NAME_NAME,
        COLUMN_NAME_DESCRIPTION,
        COLUMN_NAME_ORDER_INDEX,
        COLUMN_NAME_PREDECESSOR_UUIDS,
        COLUMN_NAME_SUCCESSOR_UUID,
        COLUMN_NAME_IS_BASE_TRAINING,
        COLUMN_NAME_COMPETENCE_UUID,
    )

    override fun getColumnValuesExcludingIdColumn(entity: Training): Array<Any?> {
        // Encodes the list as a JSON array of strings. For example, a list of "a" and "b" becomes
        // ["a","b"], and an empty list becomes [], so the NOT NULL predecessorUuids column always
        // receives text.
        val predecessorUuidsJson = json.encodeToString(
            ListSerializer(String.serializer()),
            entity.predecessorUuids,
        )
        return arrayOf(
            entity.uuid,
            entity.name,
            entity.description,
            entity.orderIndex,
            predecessorUuidsJson,
            entity.successorUuid,
            entity.isBaseTraining,
            entity.competenceUuid,
        )
    }

    /**
     * Only the row is passed, so turning the predecessorUuids text back into a list happens inside
     * the Training constructor.
     */
    override fun convertSqlQueryResultRowToEntity(sqlQueryResultRow: SqlQueryResultRow): Training = Training(sqlQueryResultRow)

    /**
     * successorUuid is the only nullable column, and isBaseTraining is declared INTEGER. uuid must
     * be unique. IF NOT EXISTS means an existing table keeps its old shape.
     */
    override val createTableSqlStatement: String get() = """
            CREATE TABLE IF NOT EXISTS $TABLE_NAME (
                _id INTEGER PRIMARY KEY NOT NULL,
                $COLUMN_NAME_UUID TEXT UNIQUE NOT NULL,
                $COLUMN_NAME_NAME TEXT NOT NULL,
                $COLUMN_NAME_DESCRIPTION TEXT NOT NULL,
                $COLUMN_NAME_ORDER_INDEX INTEGER NOT NULL,
                $COLUMN_NAME_PREDECESSOR_UUIDS TEXT NOT NULL,
                $COLUMN_NAME_SUCCESSOR_UUID TEXT,
                $COLUMN_NAME_IS_BASE_TRAINING INTEGER NOT NULL,
                $COLUMN_NAME_COMPETENCE_UUID TEXT NOT NULL
            )
        """.trimIndent()
}
