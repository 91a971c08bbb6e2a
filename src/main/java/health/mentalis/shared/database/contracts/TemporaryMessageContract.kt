/*
 * Maps TemporaryMessage entities to the TemporaryMessage table and back, using the contract's json
 * in both directions. On write, the data field is turned into text through
 * TemporaryMessage.convertDataToString. On read, the whole row and json go to the TemporaryMessage
 * constructor.
 */
package health.mentalis.shared.database.contracts

import health.mentalis.shared.database.query.SqlQueryResultRow
import health.mentalis.shared.model.database.TemporaryMessage
import health.mentalis.shared.util.servicelocator.ServiceLocator

class TemporaryMessageContract(serviceLocator: ServiceLocator) : AbstractContract<TemporaryMessage>(serviceLocator) {

  override val tableName = TABLE_NAME

  override val columnNamesExcludingIdColumn = listOf(
    COLUMN_NAME_CLIENT_UUID,
    COLUMN_NAME_COMPONENT,
    COLUMN_NAME_TYPE,
    COLUMN_NAME_DATA,
    COLUMN_NAME_CREATED_AT
  )

  /**
   * The five values line up index by index with columnNamesExcludingIdColumn. data is the only one
   * converted before storage, and the table lets it be null.
   */
  override fun getColumnValuesExcludingIdColumn(entity: TemporaryMessage): Array<Any?> {
    return arrayOf(
      entity.clientUuid,
      entity.component,
      entity.type,
      TemporaryMessage.convertDataToString(json, entity.data),
      entity.createdAt
    )
  }

  override fun convertSqlQueryResultRowToEntity(sqlQueryResultRow: SqlQueryResultRow): TemporaryMessage {
    return TemporaryMessage(json, sqlQueryResultRow)
  }

  override val createTableSqlStatement: String get() {
    // clientUuid is UNIQUE NOT NULL, so the database refuses a second message with the same
    // clientUuid.
    return """
      CREATE TABLE IF NOT EXISTS $TABLE_NAME (
          _id INTEGER PRIMARY KEY NOT NULL,
          $COLUMN_NAME_CLIENT_UUID TEXT UNIQUE NOT NULL,
          $COLUMN_NAME_COMPONENT TEXT NOT NULL,
          $COLUMN_NAME_TYPE TEXT NOT NULL,
          $COLUMN_NAME_DATA TEXT,
          $COLUMN_NAME_CREATED_AT TEXT NOT NULL
      )
    """.trimIndent()
  }

  companion object {
    const val TABLE_NAME = "TemporaryMessage"

    const val COLUMN_NAME_CLIENT_UUID = "clientUuid"
    const val COLUMN_NAME_COMPONENT = "component"
    const val COLUMN_NAME_TYPE = "type"
    const val COLUMN_NAME_DATA = "data"
    const val COLUMN_NAME_CREATED_AT = "createdAt"
  }
}
