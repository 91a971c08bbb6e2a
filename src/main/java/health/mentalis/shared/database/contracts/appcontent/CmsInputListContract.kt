/*
 * Maps CmsInputList entities to the CmsInputList table and back, with two stored columns besides
 * the _id key. uuid is UNIQUE NOT NULL, while inputListDefinitionUuid is required but may repeat
 * across rows. Reading hands the whole row to the CmsInputList constructor.
 */
package health.mentalis.shared.database.contracts.appcontent

import health.mentalis.shared.database.contracts.AbstractContract
import health.mentalis.shared.database.query.SqlQueryResultRow
import health.mentalis.shared.model.database.appcontent.list.cms.CmsInputList
import health.mentalis.shared.util.servicelocator.ServiceLocator

class CmsInputListContract(serviceLocator: ServiceLocator) : AbstractContract<CmsInputList>(serviceLocator) {

  override val tableName = TABLE_NAME

  override val columnNamesExcludingIdColumn = listOf(
    COLUMN_NAME_UUID,
    COLUMN_NAME_INPUT_LIST_DEFINITION_UUID
  )

  /**
   * Position 0 is uuid and position 1 is inputListDefinitionUuid, the same order as
   * columnNamesExcludingIdColumn.
   */
  override fun getColumnValuesExcludingIdColumn(entity: CmsInputList): Array<Any?> {
    return arrayOf(
      entity.uuid,
      entity.inputListDefinitionUuid
    )
  }

  override fun convertSqlQueryResultRowToEntity(sqlQueryResultRow: SqlQueryResultRow): CmsInputList {
    return CmsInputList(sqlQueryResultRow)
  }

  override val createTableSqlStatement: String get() {
    // IF NOT EXISTS leaves an already created table untouched, so schema changes here only affect
    // new tables.
    return """
      CREATE TABLE IF NOT EXISTS $TABLE_NAME (
          _id INTEGER PRIMARY KEY NOT NULL,
          $COLUMN_NAME_UUID TEXT UNIQUE NOT NULL,
          $COLUMN_NAME_INPUT_LIST_DEFINITION_UUID TEXT NOT NULL
      )
    """.trimIndent()
  }

  companion object {
    const val TABLE_NAME = "CmsInputList"

    const val COLUMN_NAME_UUID = "uuid"
    const val COLUMN_NAME_INPUT_LIST_DEFINITION_UUID = "inputListDefinitionUuid"
  }
}
