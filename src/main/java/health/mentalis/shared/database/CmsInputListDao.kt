/*
 * Declares how CMS input lists are bulk-inserted, looked up by definition uuid, and cleared.
 */
package health.mentalis.shared.database

import health.mentalis.shared.model.database.appcontent.list.cms.CmsInputList

interface CmsInputListDao {
    fun insertList(cmsInputLists: List<CmsInputList>)

    fun getCmsInputListByInputListDefinitionUuid(inputListDefinitionUuid: String): CmsInputList?

    fun deleteAll()
}
