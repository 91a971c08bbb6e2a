/*
 * Maps CmsInputListItem entities to the CmsInputListItem table and back, storing each item's uuid
 * and its cmsInputListUuid. uuid is UNIQUE NOT NULL, while cmsInputListUuid is required but not
 * unique, so many items can share one value. The whole result row is passed to the
 * CmsInputListItem constructor for reading.
 */
package health.mentalis.shared.database.contracts.appcontent

import health.mentalis.shared.database.contracts.AbstractContract
import health.mentalis.shared.database.query.SqlQueryResultRow
import health.mentalis.shared.model.database.appcontent.list.cms.CmsInputListItem
import health.mentalis.shared.util.servicelocator.ServiceLocator

class CmsInputListItemContract(serviceLocator: ServiceLocator) : AbstractContract<CmsInputListItem>(serviceLocator) {

  override val tableName = TABLE_NAME

  override val columnNamesExcludingIdColumn = listOf(
    COLUMN_NAME_UUID,
    COLUMN_NAME_CMS_INPUT_LIST_UUID
  )

  /**
   * Order matches columnNamesExcludingIdColumn: index 0 is uuid and index 1 is cmsInputListUuid.
   */
  override fun getColumnValuesExcludingIdColumn(entity: CmsInputListItem): Array<Any?> {
    return arrayOf(
      entity.uuid,
      entity.cmsInputListUuid
    )
  }

  override fun convertSqlQueryResultRowToEntity(sqlQueryResultRow: SqlQueryResultRow): CmsInputListItem {
    return CmsInputListItem(sqlQueryResultRow)
  }

  override val createTableSqlStatement: String get() {
    return """
      CREATE TABLE IF NOT EXISTS $TABLE_NAME (
          _id INTEGER PRIMARY KEY NOT NULL,
          $COLUMN_NAME_UUID TEXT UNIQUE NOT NULL,
          $COLUMN_NAME_CMS_INPUT_LIST_UUID TEXT NOT NULL
      )
    """.trimIndent()
  }

  companion object {
    const val TABLE_NAME = "CmsInputListItem"

    const val COLUMN_NAME_UUID = "uuid"
    const val COLUMN_NAME_CMS_INPUT_LIST_UUID = "cmsInputListUuid"
  }
}
