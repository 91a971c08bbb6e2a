/*
 * Maps TrainingEvent entities to the TrainingEvent table and back. The seven names in
 * columnNamesExcludingIdColumn and the seven values from getColumnValuesExcludingIdColumn share
 * one order, and _id is declared only in the CREATE statement. Reading hands the whole row to the
 * TrainingEvent constructor.
 */
package health.mentalis.shared.database.contracts

import health.mentalis.shared.database.query.SqlQueryResultRow
import health.mentalis.shared.model.database.algorithm.TrainingEvent
import health.mentalis.shared.util.servicelocator.ServiceLocator

class TrainingEventContract(serviceLocator: ServiceLocator) : AbstractContract<TrainingEvent>(serviceLocator) {

  override val tableName = TABLE_NAME

  override val columnNamesExcludingIdColumn = listOf(
      COLUMN_NAME_UUID,
      COLUMN_NAME_CLIENT_UUID,
      COLUMN_NAME_TRAINING_UUID,
      COLUMN_NAME_ACTION,
      COLUMN_NAME_ORIGIN,
      COLUMN_NAME_CAUSE,
      COLUMN_NAME_TIMESTAMP
  )

  /**
   * Order matches the column list: index 0 is uuid, 1 is clientUuid, and so on through 6, which is
   * timestamp.
   */
  override fun getColumnValuesExcludingIdColumn(entity: TrainingEvent): Array<Any?> {
    return arrayOf(
        entity.uuid,
        entity.clientUuid,
        entity.trainingUuid,
        entity.action,
        entity.origin,
        entity.cause,
        entity.timestamp
    )
  }

  /**
   * Row decoding lives in the TrainingEvent constructor; this override only forwards the row.
   */
  override fun convertSqlQueryResultRowToEntity(sqlQueryResultRow: SqlQueryResultRow): TrainingEvent {
    return TrainingEvent(sqlQueryResultRow)
  }

  override val createTableSqlStatement: String get() {
    // The two identifiers follow different rules: uuid is UNIQUE but may be null, while clientUuid
    // is UNIQUE and required. cause is the only other nullable column.
    return """
      CREATE TABLE IF NOT EXISTS $TABLE_NAME (
          _id INTEGER PRIMARY KEY NOT NULL,
          $COLUMN_NAME_UUID TEXT UNIQUE,
          $COLUMN_NAME_CLIENT_UUID TEXT UNIQUE NOT NULL,
          $COLUMN_NAME_TRAINING_UUID TEXT NOT NULL,
          $COLUMN_NAME_ACTION TEXT NOT NULL,
          $COLUMN_NAME_ORIGIN TEXT NOT NULL,
          $COLUMN_NAME_CAUSE TEXT,
          $COLUMN_NAME_TIMESTAMP TEXT NOT NULL
      )
    """.trimIndent()
  }

  companion object {
    const val TABLE_NAME = "TrainingEvent"

    const val COLUMN_NAME_UUID = "uuid"
    const val COLUMN_NAME_CLIENT_UUID = "clientUuid"
    const val COLUMN_NAME_TRAINING_UUID = "trainingUuid"
    const val COLUMN_NAME_ACTION = "action"
    const val COLUMN_NAME_ORIGIN = "origin"
    const val COLUMN_NAME_CAUSE = "cause"
    const val COLUMN_NAME_TIMESTAMP = "timestamp"
  }
}
