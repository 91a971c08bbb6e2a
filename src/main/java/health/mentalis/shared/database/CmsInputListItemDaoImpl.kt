/*
 * Stores and reads CMS input list items in the CmsInputListItem table through the inherited
 * databaseConnection, using the row contract resolved from the service locator. Reads select the
 * items of one parent list; writes are either bulk inserts or a full table wipe.
 */
package health.mentalis.shared.database

import health.mentalis.shared.database.contracts.appcontent.CmsInputListItemContract
import health.mentalis.shared.model.database.appcontent.list.cms.CmsInputListItem
import health.mentalis.shared.util.servicelocator.ServiceLocator

class CmsInputListItemDaoImpl(
    serviceLocator: ServiceLocator
) : AbstractDao(serviceLocator), CmsInputListItemDao {
    private val contract by serviceLocator.get(CmsInputListItemContract::class)

    /**
     * The column name comes from the property reference's name, so renaming cmsInputListUuid in
     * the model renames the column this query filters on; the uuid is bound to the single ?
     * placeholder.
     */
    override fun getByCmsInputListUuid(cmsInputListUuid: String): List<CmsInputListItem> {
        val query = """
            SELECT
                *
            FROM
                CmsInputListItem
            WHERE
                ${CmsInputListItem::cmsInputListUuid.name}=?
        """.trimIndent()

        return databaseConnection.getListNotNull(
            contract,
            query,
            cmsInputListUuid
        )
    }

    override fun insertList(cmsInputListItems: List<CmsInputListItem>) =
        databaseConnection.insertList(
            contract,
            cmsInputListItems
        )

    /**
     * There is no WHERE clause, so every item of every list is removed.
     */
    override fun deleteAll() {
        val query = """
             DELETE FROM CmsInputListItem
        """.trimIndent()

        databaseConnection.execute(query)
    }
}
