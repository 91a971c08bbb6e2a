/*
 * Keeps the ItemPropertyFileUpload table as a queue of pending file uploads, each entry tied to an
 * itemPropertyClientUuid with a createdAt stamp. Insertion first looks the uuid up and either
 * restamps the found entry or builds a new one before calling insertOrUpdate. The upload list is
 * read ascending by comparableDateTime(createdAt). Deletion works by uuid alone or by uuid plus a
 * matching createdAt.
 */
package health.mentalis.shared.database

import health.mentalis.shared.util.servicelocator.get

import com.soywiz.klock.DateTimeTz

import health.mentalis.shared.database.contracts.ItemPropertyFileUploadContract
import health.mentalis.shared.model.database.ItemPropertyFileUpload
import health.mentalis.shared.util.servicelocator.ServiceLocator

@Suppress("FunctionName")
class ItemPropertyFileUploadDaoImpl(serviceLocator: ServiceLocator) : AbstractDao(serviceLocator),
        ItemPropertyFileUploadDao {

    private val contractDelegate: Lazy<ItemPropertyFileUploadContract> = serviceLocator.get()
    private val contract: ItemPropertyFileUploadContract get() = contractDelegate.value

    private fun getByItemPropertyClientUuid(itemPropertyClientUuid: String): ItemPropertyFileUpload? {
        return databaseConnection.get(contract, "SELECT\n" +
                "    *\n"
                + "FROM\n"
                + "    ItemPropertyFileUpload\n"
                + "WHERE\n"
                + "    itemPropertyClientUuid=?", itemPropertyClientUuid)
    }

    override fun getItemPropertyFilesForUpload(): List<ItemPropertyFileUpload> {
        return databaseConnection.getListNotNull(contract,
                "SELECT\n" +
                    "    *\n" +
                    "FROM\n" +
                    "    ItemPropertyFileUpload\n" +
                    "ORDER BY\n" +
                    "    comparableDateTime(createdAt) ASC"
        )
    }

    /**
     * Reusing the loaded row and overwriting only its createdAt hands insertOrUpdate the existing
     * record rather than a second new one for the same uuid.
     */
    override fun insertItemPropertyFileUpload(itemPropertyClientUuid: String,
                                              createdAt: DateTimeTz) {
        var itemPropertyFileUpload = getByItemPropertyClientUuid(itemPropertyClientUuid)

        if (itemPropertyFileUpload != null) {
            itemPropertyFileUpload.createdAt = createdAt
        } else {
            itemPropertyFileUpload = ItemPropertyFileUpload(
                    itemPropertyClientUuid = itemPropertyClientUuid,
                    createdAt = createdAt
            )
        }

        databaseConnection.insertOrUpdate(contract, itemPropertyFileUpload)
    }

    override fun deleteItemPropertyFileUpload(itemPropertyClientUuid: String) {
        databaseConnection.execute("DELETE FROM\n" +
                "    ItemPropertyFileUpload\n" +
                "WHERE\n" +
                "    itemPropertyClientUuid=?", itemPropertyClientUuid)
    }

    /**
     * Deletes only while the stored createdAt still matches, comparing both sides through
     * comparableDateTime. If insertItemPropertyFileUpload restamped the entry after it was read,
     * for example from T1 to T2, a delete with T1 matches nothing and the T2 entry stays queued.
     */
    override fun deleteItemPropertyFileUpload(itemPropertyClientUuid: String, createdAt: DateTimeTz) {
        databaseConnection.execute("DELETE FROM\n" +
                "    ItemPropertyFileUpload\n" +
                "WHERE\n" +
                "    itemPropertyClientUuid = ? AND\n" +
                "    comparableDateTime(createdAt) = comparableDateTime(?)", itemPropertyClientUuid, createdAt)

    }
}
