/*
 * Declares lookup by parent list uuid, bulk insert and full clearing of stored CMS input list
 * items.
 */
package health.mentalis.shared.database

import health.mentalis.shared.model.database.appcontent.list.cms.CmsInputListItem

interface CmsInputListItemDao {
    fun getByCmsInputListUuid(cmsInputListUuid: String): List<CmsInputListItem>
    fun insertList(cmsInputListItems: List<CmsInputListItem>)
    fun deleteAll()
}
