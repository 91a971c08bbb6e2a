/*
 * Stores and reads CMS item properties in the CmsItemProperty table through the inherited
 * databaseConnection, using the row contract resolved from the service locator. Reads select the
 * properties of one input list item; writes are either bulk inserts or a full table wipe.
 */
package health.mentalis.shared.database

import health.mentalis.shared.database.contracts.appcontent.CmsItemPropertyContract
import health.mentalis.shared.model.database.appcontent.list.cms.CmsItemProperty
import health.mentalis.shared.util.servicelocator.ServiceLocator

class CmsItemPropertyDaoImpl(
    serviceLocator: ServiceLocator
) : AbstractDao(serviceLocator), CmsItemPropertyDao {
    private val contract by serviceLocator.get(CmsItemPropertyContract::class)

    /**
     * The filter column is the name of the cmsInputListItemUuid property, so a rename in the model
     * changes the SQL; the item uuid is bound to the ? placeholder.
     */
    override fun getByCmsInputListItemUuid(cmsInputListItemUuid: String): List<CmsItemProperty> {
        val query = """
            SELECT
                *
            FROM
                CmsItemProperty
            WHERE
                ${CmsItemProperty::cmsInputListItemUuid.name}=?
        """.trimIndent()

        return databaseConnection.getListNotNull(
            contract,
            query,
            cmsInputListItemUuid
        )
    }

    override fun insertList(cmsItemProperties: List<CmsItemProperty>) =
        databaseConnection.insertList(
            contract,
            cmsItemProperties
        )

    /**
     * There is no WHERE clause, so the properties of every item are removed.
     */
    override fun deleteAll() {
        val query = """
             DELETE FROM CmsItemProperty
        """.trimIndent()

        databaseConnection.execute(query)
    }
}
