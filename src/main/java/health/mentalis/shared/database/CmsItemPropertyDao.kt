/*
 * Declares lookup by owning input list item uuid, bulk insert and full clearing of stored CMS item
 * properties.
 */
package health.mentalis.shared.database

import health.mentalis.shared.model.database.appcontent.list.cms.CmsItemProperty

interface CmsItemPropertyDao {
    fun getByCmsInputListItemUuid(cmsInputListItemUuid: String): List<CmsItemProperty>
    fun insertList(cmsItemProperties: List<CmsItemProperty>)
    fun deleteAll()
}
