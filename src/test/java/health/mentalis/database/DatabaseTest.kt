/*
 * Checks the database a fresh install gets from the app's DatabaseManager on the Android
 * connection, run under Robolectric with the application the test runner starts. Every lookup goes
 * through that application's service locator, so the tests see the same contracts, DAOs and
 * connection the app itself uses. One test checks that each contract's table exists, that the
 * table count matches the contract list and that the stored schema version is 16. Another runs the
 * shared connection self-check on this connection, and the last checks that DAO lookups declared
 * nullable return null for a uuid no row has.
 */
package health.mentalis.database

import health.mentalis.android.AndroidApplication
import health.mentalis.android.HostTestRunner
import health.mentalis.shared.database.FollowUpTreatmentDao
import health.mentalis.shared.database.MotivationAreaContentDao
import health.mentalis.shared.database.TaskDao
import health.mentalis.shared.database.connection.DatabaseConnection
import health.mentalis.shared.database.contracts.AbstinenceCounterEntryContract
import health.mentalis.shared.database.contracts.AppPreferenceContract
import health.mentalis.shared.database.contracts.AppointmentContract
import health.mentalis.shared.database.contracts.Contract
import health.mentalis.shared.database.contracts.ConversationMessageContract
import health.mentalis.shared.database.contracts.EmergencyContactContract
import health.mentalis.shared.database.contracts.FavoriteContract
import health.mentalis.shared.database.contracts.FollowUpTreatmentContract
import health.mentalis.shared.database.contracts.FollowUpTreatmentStepContract
import health.mentalis.shared.database.contracts.ItemPropertyFileUploadContract
import health.mentalis.shared.database.contracts.LastTableUpdateContract
import health.mentalis.shared.database.contracts.StatisticEventContract
import health.mentalis.shared.database.contracts.TemporaryMessageContract
import health.mentalis.shared.database.contracts.TrainingEventContract
import health.mentalis.shared.database.contracts.appcontent.AppContentContract
import health.mentalis.shared.database.contracts.appcontent.CmsInputListContract
import health.mentalis.shared.database.contracts.appcontent.CmsInputListItemContract
import health.mentalis.shared.database.contracts.appcontent.CmsItemPropertyContract
import health.mentalis.shared.database.contracts.appcontent.CompetenceContract
import health.mentalis.shared.database.contracts.appcontent.ContentBlockContract
import health.mentalis.shared.database.contracts.appcontent.InputListDefinitionContract
import health.mentalis.shared.database.contracts.appcontent.MotivationAreaContentContract
import health.mentalis.shared.database.contracts.appcontent.ParticipantInputListContract
import health.mentalis.shared.database.contracts.appcontent.ParticipantInputListItemContract
import health.mentalis.shared.database.contracts.appcontent.ParticipantItemPropertyContract
import health.mentalis.shared.database.contracts.appcontent.StimulusContract
import health.mentalis.shared.database.contracts.appcontent.TaskContract
import health.mentalis.shared.database.contracts.appcontent.TaskRunContract
import health.mentalis.shared.database.contracts.appcontent.TrainingContract
import health.mentalis.shared.database.contracts.appcontent.TrainingRunContract
import health.mentalis.shared.database.manager.DatabaseManager
import health.mentalis.shared.database.test.DatabaseConnectionTest
import health.mentalis.shared.model.database.DatabaseModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment

/**
 * Issue 3: a fresh install's database (the app's DatabaseManager on the Android connection, native SQLite).
 */
@RunWith(HostTestRunner::class)
class DatabaseTest {

    /**
     * A getter rather than a stored value, so each access reads the locator of the application
     * instance that is current for the running test.
     */
    private val serviceLocator get() = (RuntimeEnvironment.getApplication() as AndroidApplication).serviceLocator
    /**
     * Also resolved on each access, so every query below runs on the connection the locator hands
     * out at that moment.
     */
    private val connection get() = serviceLocator.getValue(DatabaseConnection::class)

    /** The 29 contracts of database/contracts. */
    private val contracts = listOf(
        AbstinenceCounterEntryContract::class, AppPreferenceContract::class, AppointmentContract::class,
        ConversationMessageContract::class, EmergencyContactContract::class, FavoriteContract::class,
        FollowUpTreatmentContract::class, FollowUpTreatmentStepContract::class, ItemPropertyFileUploadContract::class,
        LastTableUpdateContract::class, StatisticEventContract::class, TemporaryMessageContract::class,
        TrainingEventContract::class, AppContentContract::class, CmsInputListContract::class,
        CmsInputListItemContract::class, CmsItemPropertyContract::class, CompetenceContract::class,
        ContentBlockContract::class, InputListDefinitionContract::class, MotivationAreaContentContract::class,
        ParticipantInputListContract::class, ParticipantInputListItemContract::class,
        ParticipantItemPropertyContract::class, StimulusContract::class, TaskContract::class, TaskRunContract::class,
        TrainingContract::class, TrainingRunContract::class
    )

    @Test
    fun freshInstallHasAllTablesAtVersion16() {
        // The manager's tableExists is the app's own check, so this test passes or fails by the
        // same rule the app uses at runtime.
        val databaseManager = serviceLocator.getValue(DatabaseManager::class)
        // Each contract class is resolved to its registered instance; the unchecked cast lets
        // tableExists accept all of them, and filterNot keeps only the contracts whose table is
        // absent.
        val missing = contracts.map { @Suppress("UNCHECKED_CAST") (serviceLocator.getValue(it) as Contract<DatabaseModel>) }.filterNot { databaseManager.tableExists(it) }
        // Comparing table names with an empty list makes a failure print the missing tables by
        // name rather than only a count.
        assertEquals(emptyList<Any>(), missing.map { it.tableName })
        // android_metadata and sqlite_sequence are bookkeeping tables created by Android and by
        // AUTOINCREMENT columns, so they are left out and only the app's tables are counted.
        val tables = connection.getStringListNotNull(
            "SELECT name FROM sqlite_master WHERE type='table' AND name NOT IN ('android_metadata', 'sqlite_sequence')"
        )
        // The contract list also has 29 entries, so together with the empty list of missing tables
        // this shows no table exists outside the contracts, provided the contracts name 29
        // distinct tables.
        assertEquals(29, tables.size)
        assertEquals(16, connection.getIntNotNull("PRAGMA user_version"))
    }

    @Test
    fun firstCommitSelfCheckPassesOnAndroidConnection() {
        // The self-check runs on the same connection the app uses, so it exercises the native
        // SQLite behind the Android connection.
        DatabaseConnectionTest(connection).runTests()
        // The self-check leaves its DatabaseTestModel table behind, and finding it in
        // sqlite_master shows the checks really ran on this connection.
        assertTrue(connection.getStringListNotNull("SELECT name FROM sqlite_master WHERE type='table'").contains("DatabaseTestModel"))
    }

    @Test
    fun lookupsDeclaredNullableGiveNullForAnUnknownUuid() {
        // Each DAO is asked for a uuid that no row carries; a null result, rather than an
        // exception, is what callers of these nullable lookups depend on.
        assertNull(serviceLocator.getValue(TaskDao::class).getByUuid("unknown"))
        assertNull(serviceLocator.getValue(MotivationAreaContentDao::class).getByUuid("unknown"))
        assertNull(serviceLocator.getValue(FollowUpTreatmentDao::class).getFollowUpTreatmentByUuid("unknown"))
    }
}
