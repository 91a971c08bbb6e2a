/*
 * Reads and writes the Favorite table, one row per training keyed by trainingUuid, through the
 * databaseConnection inherited from AbstractDao. Queries map rows with a FavoriteContract that is
 * resolved lazily from the service locator. Writes either pass whole Favorite objects or bind
 * reminder settings positionally into SQL.
 */
package health.mentalis.shared.database

import health.mentalis.shared.util.servicelocator.get

import com.soywiz.klock.DateTimeTz

import health.mentalis.shared.database.contracts.FavoriteContract
import health.mentalis.shared.model.database.Favorite
import health.mentalis.shared.util.date.LocalTime
import health.mentalis.shared.util.servicelocator.ServiceLocator

class FavoriteDaoImpl(serviceLocator: ServiceLocator) : AbstractDao(serviceLocator), FavoriteDao {

    /**
     * The locator hands back a Lazy, so the contract is resolved on the first read of contract,
     * not when the DAO is built.
     */
    private val contractDelegate: Lazy<FavoriteContract> = serviceLocator.get()
    private val contract: FavoriteContract get() = contractDelegate.value

    /**
     * COUNT(*) always yields one row, so the not-null read gets 0 for an empty table instead of a
     * missing value.
     */
    override fun getCount(): Int {
        return databaseConnection.getIntNotNull(
                "SELECT COUNT(*) " +
                        "FROM Favorite"
        )
    }

    /**
     * Sorted descending by the result of comparableDatetime(timestamp) rather than by the raw
     * timestamp column.
     */
    override fun getAllSortedByTimestamp(): List<Favorite> {
        return databaseConnection.getListNotNull(
                contract,
                "SELECT * FROM Favorite\n" +
                    "    ORDER BY comparableDatetime(timestamp) DESC"
        )
    }

    /**
     * The result is nullable because a training may have no matching Favorite row.
     */
    override fun getFavoriteByTrainingUuid(trainingUuid: String): Favorite? {
        return databaseConnection.get(
                contract,
                "SELECT * FROM Favorite WHERE\n" +
                        "    trainingUuid=?",
                trainingUuid)
    }

    /**
     * A new favorite starts with no reminder time but with weekly repeat and all seven days
     * switched on, so a later updateFavoriteReminder that sets only a time keeps every day active.
     * createdAt and reminderTimeUpdatedAt come from two separate nowLocal calls and can differ
     * slightly.
     */
    override fun insertFavorite(trainingUuid: String) {
        val favorite = Favorite(
                trainingUuid = trainingUuid,
                createdAt = DateTimeTz.nowLocal(),
                reminderTime = null,
                reminderRepeatWeekly = true,
                reminderActiveOnMonday = true,
                reminderActiveOnTuesday = true,
                reminderActiveOnWednesday = true,
                reminderActiveOnThursday = true,
                reminderActiveOnFriday = true,
                reminderActiveOnSaturday = true,
                reminderActiveOnSunday = true,
                reminderTimeUpdatedAt = DateTimeTz.nowLocal()
        )

        databaseConnection.insert(contract, favorite)
    }

    override fun insertAll(favorites: List<Favorite>) {
        databaseConnection.insertList(contract, favorites)
    }

    /**
     * Rewrites every reminder field of one row in a single statement. The arguments must stay in
     * the same order as the placeholders, with trainingUuid last for the WHERE clause. If no row
     * has that trainingUuid, nothing changes.
     */
    override fun updateFavoriteReminder(
        trainingUuid: String,
        reminderTime: LocalTime?,
        reminderRepeatWeekly: Boolean,
        reminderActiveOnMonday: Boolean,
        reminderActiveOnTuesday: Boolean,
        reminderActiveOnWednesday: Boolean,
        reminderActiveOnThursday: Boolean,
        reminderActiveOnFriday: Boolean,
        reminderActiveOnSaturday: Boolean,
        reminderActiveOnSunday: Boolean,
        reminderTimeUpdatedAt: DateTimeTz
    ) {
        databaseConnection.execute("UPDATE\n" +
                "    Favorite\n" +
                "SET\n" +
                "    reminderTime=?,\n" +
                "    reminderRepeatWeekly=?,\n" +
                "    reminderActiveOnMonday=?,\n" +
                "    reminderActiveOnTuesday=?,\n" +
                "    reminderActiveOnWednesday=?,\n" +
                "    reminderActiveOnThursday=?,\n" +
                "    reminderActiveOnFriday=?,\n" +
                "    reminderActiveOnSaturday=?,\n" +
                "    reminderActiveOnSunday=?,\n" +
                "    reminderTimeUpdatedAt=?\n" +
                "WHERE\n" +
                "    trainingUuid=?",
                reminderTime,
                reminderRepeatWeekly,
                reminderActiveOnMonday,
                reminderActiveOnTuesday,
                reminderActiveOnWednesday,
                reminderActiveOnThursday,
                reminderActiveOnFriday,
                reminderActiveOnSaturday,
                reminderActiveOnSunday,
                reminderTimeUpdatedAt,
                trainingUuid)
    }

    override fun removeFavorite(trainingUuid: String) {
        databaseConnection.get(
            contract,
            "DELETE FROM Favorite WHERE\n" +
                    "    trainingUuid=?",
            trainingUuid)
    }
}
