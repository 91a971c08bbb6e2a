/*
 * Maps StatisticEvent entities to rows of the StatisticEvent table and back by filling in the
 * members AbstractContract asks for. The column-name list and the value array cover the same
 * eleven columns in the same order. The _id key is left out of both and declared only in the
 * CREATE statement. Reading is handed whole to the StatisticEvent constructor, which receives the
 * raw query row.
 */
package health.mentalis.shared.database.contracts

import health.mentalis.shared.database.query.SqlQueryResultRow
import health.mentalis.shared.model.database.StatisticEvent
import health.mentalis.shared.util.servicelocator.ServiceLocator

class StatisticEventContract(serviceLocator: ServiceLocator) : AbstractContract<StatisticEvent>(serviceLocator) {

  override val tableName = TABLE_NAME

  override val columnNamesExcludingIdColumn = listOf(
      COLUMN_NAME_CLIENT_UUID,
      COLUMN_NAME_MODULE,
      COLUMN_NAME_COMPONENT,
      COLUMN_NAME_VIEW,
      COLUMN_NAME_NAME,
      COLUMN_NAME_INITIATOR,
      COLUMN_NAME_COMPETENCE_UUID,
      COLUMN_NAME_TRAINING_UUID,
      COLUMN_NAME_TASK_UUID,
      COLUMN_NAME_DATA,
      COLUMN_NAME_TIMESTAMP
  )

  /**
   * Index i here pairs with index i of columnNamesExcludingIdColumn: index 0 is clientUuid and
   * index 10 is timestamp in both. Reordering one list without the other would put values under
   * the wrong columns.
   */
  override fun getColumnValuesExcludingIdColumn(entity: StatisticEvent): Array<Any?> {
    return arrayOf(
        entity.clientUuid,
        entity.module,
        entity.component,
        entity.view,
        entity.name,
        entity.initiator,
        entity.competenceUuid,
        entity.trainingUuid,
        entity.taskUuid,
        entity.data,
        entity.timestamp
    )
  }

  /**
   * Decoding the row's fields happens inside the StatisticEvent constructor; this override only
   * forwards the row.
   */
  override fun convertSqlQueryResultRowToEntity(sqlQueryResultRow: SqlQueryResultRow): StatisticEvent {
    return StatisticEvent(sqlQueryResultRow)
  }

  override val createTableSqlStatement: String get() {
    // Because of IF NOT EXISTS, an existing table is left as it is, so a column added here does
    // not reach tables already created. clientUuid is UNIQUE NOT NULL, while view, initiator, the
    // three UUID links and data may be null.
    return """
      CREATE TABLE IF NOT EXISTS $TABLE_NAME (
          _id INTEGER PRIMARY KEY NOT NULL,
          $COLUMN_NAME_CLIENT_UUID TEXT UNIQUE NOT NULL,
          $COLUMN_NAME_MODULE TEXT NOT NULL,
          $COLUMN_NAME_COMPONENT TEXT NOT NULL,
          $COLUMN_NAME_VIEW TEXT,
          $COLUMN_NAME_NAME TEXT NOT NULL,
          $COLUMN_NAME_INITIATOR TEXT,
          $COLUMN_NAME_COMPETENCE_UUID TEXT,
          $COLUMN_NAME_TRAINING_UUID TEXT,
          $COLUMN_NAME_TASK_UUID TEXT,
          $COLUMN_NAME_DATA TEXT,
          $COLUMN_NAME_TIMESTAMP TEXT NOT NULL
      )
    """.trimIndent()
  }

  companion object {
    const val TABLE_NAME = "StatisticEvent"

    const val COLUMN_NAME_CLIENT_UUID = "clientUuid"
    const val COLUMN_NAME_MODULE = "module"
    const val COLUMN_NAME_COMPONENT = "component"
    const val COLUMN_NAME_VIEW = "view"
    const val COLUMN_NAME_NAME = "name"
    const val COLUMN_NAME_INITIATOR = "initiator"
    const val COLUMN_NAME_COMPETENCE_UUID = "competenceUuid"
    const val COLUMN_NAME_TRAINING_UUID = "trainingUuid"
    const val COLUMN_NAME_TASK_UUID = "taskUuid"
    const val COLUMN_NAME_DATA = "data"
    const val COLUMN_NAME_TIMESTAMP = "timestamp"
  }
}
