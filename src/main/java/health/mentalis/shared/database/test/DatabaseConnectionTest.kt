/*
 * Exercises a DatabaseConnection end to end against a table with twelve typed columns, pairing a
 * non-null and a nullable column for each of text, Int, Long, Boolean, DateTimeTz and Double.
 * Building the class creates the table if it is absent, then inserts four fixed rows and keeps
 * them in entities as the expected contents. runTests calls the checks in a fixed order. The read
 * checks come first and assume the table holds only those four rows. The transaction and insert
 * checks follow; they add rows under their own a1 values and count only those. Each check throws
 * AssertionError on the first mismatch, so runTests stops at the first failing check.
 */
package health.mentalis.shared.database.test

import com.soywiz.klock.DateTime
import com.soywiz.klock.DateTimeTz
import com.soywiz.klock.TimeSpan
import com.soywiz.klock.TimezoneOffset
import health.mentalis.shared.database.connection.DatabaseConnection
import health.mentalis.shared.database.query.SqlQueryResultRow

/**
 * Takes the connection under test, and the constructor changes it by creating the table and
 * inserting the four seed rows. It therefore expects DatabaseTestModel to be absent or empty.
 * CREATE TABLE IF NOT EXISTS keeps existing rows, so a second instance on the same database would
 * leave eight seed rows, and the count of 4 in testSimpleQueries would not hold.
 */
class DatabaseConnectionTest(private val database: DatabaseConnection) {
    /**
     * One row of the test table, without its _id. Each letter pairs a non-null field (1) with a
     * nullable field (2) of the same type. As a data class, equals compares all twelve fields,
     * which lets testList compare whole rows read back against the inserted ones.
     */
    data class DatabaseTestModel(
        var a1: String,
        var a2: String?,
        var b1: Int,
        var b2: Int?,
        var c1: Long,
        var c2: Long?,
        var d1: Boolean,
        var d2: Boolean?,
        var e1: DateTimeTz,
        var e2: DateTimeTz?,
        var f1: Double,
        var f2: Double?
    ) {
        /**
         * Builds a model from a result row by looking up each column by name rather than by
         * position, so SELECT * works whatever the column order, and _id is simply not read. The
         * NotNull getters fill the non-null fields and the plain getters, which may give null,
         * fill the nullable ones.
         */
        constructor(sqlQueryResultRow: SqlQueryResultRow) : this(
            a1 = sqlQueryResultRow.getStringNotNull(sqlQueryResultRow.getColumnIndexByNameOrThrow(DatabaseTestModelContract.COLUMN_NAME_A1)),
            a2 = sqlQueryResultRow.getString(sqlQueryResultRow.getColumnIndexByNameOrThrow(DatabaseTestModelContract.COLUMN_NAME_A2)),
            b1 = sqlQueryResultRow.getIntNotNull(sqlQueryResultRow.getColumnIndexByNameOrThrow(DatabaseTestModelContract.COLUMN_NAME_B1)),
            b2 = sqlQueryResultRow.getInt(sqlQueryResultRow.getColumnIndexByNameOrThrow(DatabaseTestModelContract.COLUMN_NAME_B2)),
            c1 = sqlQueryResultRow.getLongNotNull(sqlQueryResultRow.getColumnIndexByNameOrThrow(DatabaseTestModelContract.COLUMN_NAME_C1)),
            c2 = sqlQueryResultRow.getLong(sqlQueryResultRow.getColumnIndexByNameOrThrow(DatabaseTestModelContract.COLUMN_NAME_C2)),
            d1 = sqlQueryResultRow.getBooleanNotNull(sqlQueryResultRow.getColumnIndexByNameOrThrow(DatabaseTestModelContract.COLUMN_NAME_D1)),
            d2 = sqlQueryResultRow.getBoolean(sqlQueryResultRow.getColumnIndexByNameOrThrow(DatabaseTestModelContract.COLUMN_NAME_D2)),
            e1 = sqlQueryResultRow.getDateTimeTzNotNull(sqlQueryResultRow.getColumnIndexByNameOrThrow(DatabaseTestModelContract.COLUMN_NAME_E1)),
            e2 = sqlQueryResultRow.getDateTimeTz(sqlQueryResultRow.getColumnIndexByNameOrThrow(DatabaseTestModelContract.COLUMN_NAME_E2)),
            f1 = sqlQueryResultRow.getDoubleNotNull(sqlQueryResultRow.getColumnIndexByNameOrThrow(DatabaseTestModelContract.COLUMN_NAME_F1)),
            f2 = sqlQueryResultRow.getDouble(sqlQueryResultRow.getColumnIndexByNameOrThrow(DatabaseTestModelContract.COLUMN_NAME_F2))
        )
    }

    /**
     * Table and column names shared by the CREATE statement, the row constructor, the count
     * queries and the insert and insertList calls. The private insert and several test queries
     * spell the names out literally, so renaming a constant also means changing those strings.
     */
    object DatabaseTestModelContract {
        const val TABLE_NAME = "DatabaseTestModel"
        const val COLUMN_NAME_ID = "_id"
        const val COLUMN_NAME_A1 = "a1"
        const val COLUMN_NAME_A2 = "a2"
        const val COLUMN_NAME_B1 = "b1"
        const val COLUMN_NAME_B2 = "b2"
        const val COLUMN_NAME_C1 = "c1"
        const val COLUMN_NAME_C2 = "c2"
        const val COLUMN_NAME_D1 = "d1"
        const val COLUMN_NAME_D2 = "d2"
        const val COLUMN_NAME_E1 = "e1"
        const val COLUMN_NAME_E2 = "e2"
        const val COLUMN_NAME_F1 = "f1"
        const val COLUMN_NAME_F2 = "f2"
    }

    /**
     * Declares each column with an SQL type matching its Kotlin type: Int and Long both map to
     * INTEGER, Booleans to BOOL, Doubles to REAL and DateTimeTz values to INTEGER. The non-null
     * fields get NOT NULL. No insert here writes _id, so its value is left for the database to
     * assign.
     */
    private fun createDatabaseTestModelTable() {
        database.execute(
            """
        CREATE TABLE IF NOT EXISTS ${DatabaseTestModelContract.TABLE_NAME} (
            ${DatabaseTestModelContract.COLUMN_NAME_ID} INTEGER PRIMARY KEY NOT NULL,
            ${DatabaseTestModelContract.COLUMN_NAME_A1} TEXT NOT NULL,
            ${DatabaseTestModelContract.COLUMN_NAME_A2} TEXT,
            ${DatabaseTestModelContract.COLUMN_NAME_B1} INTEGER NOT NULL,
            ${DatabaseTestModelContract.COLUMN_NAME_B2} INTEGER,
            ${DatabaseTestModelContract.COLUMN_NAME_C1} INTEGER NOT NULL,
            ${DatabaseTestModelContract.COLUMN_NAME_C2} INTEGER,
            ${DatabaseTestModelContract.COLUMN_NAME_D1} BOOL NOT NULL,
            ${DatabaseTestModelContract.COLUMN_NAME_D2} BOOL,
            ${DatabaseTestModelContract.COLUMN_NAME_E1} INTEGER NOT NULL,
            ${DatabaseTestModelContract.COLUMN_NAME_E2} INTEGER,
            ${DatabaseTestModelContract.COLUMN_NAME_F1} REAL NOT NULL,
            ${DatabaseTestModelContract.COLUMN_NAME_F2} REAL
        )
        """.trimIndent()
        )
    }

    /**
     * Kotlin runs init blocks and property initializers in declaration order, so this block runs
     * before the entities initializer below. Moving entities above this block would insert rows
     * before the table exists.
     */
    init {
        createDatabaseTestModelTable()
    }

    /**
     * The four seed rows in insertion order, which testList uses as the expected result of SELECT
     * * on the table.
     */
    private val entities = insertTestData()

    /**
     * Inserts each model through the private insert and returns the same list. Row 1 has every
     * nullable field null, row 2 has ordinary values, row 3 has the Int, Long and Double extremes
     * with both Boolean values, and row 4 has a 300-character string.
     */
    private fun insertTestData(): List<DatabaseTestModel> {
        // A fixed UTC instant with zero offset, shared by every seed row, so the values read back
        // can be compared for equality with the expected ones.
        val dateTimeTz = DateTimeTz.utc(DateTime(2019, 7, 1, 13, 0, 0, 0), TimezoneOffset(TimeSpan.ZERO))
        return arrayOf(
            DatabaseTestModel(
                "1",
                null,
                1,
                null,
                1L,
                null,
                true,
                null,
                dateTimeTz,
                null,
                0.0,
                null
            ),
            DatabaseTestModel(
                "2",
                "2",
                2,
                2,
                2L,
                2L,
                true,
                false,
                dateTimeTz,
                dateTimeTz,
                0.1234,
                1.1234
            ),
            DatabaseTestModel(
                "3",
                "3",
                Int.MIN_VALUE,
                Int.MAX_VALUE,
                Long.MIN_VALUE,
                Long.MAX_VALUE,
                false,
                true,
                dateTimeTz,
                dateTimeTz,
                Double.MIN_VALUE,
                Double.MAX_VALUE
            ),
            DatabaseTestModel(
                "4".repeat(300),
                null,
                1,
                null,
                1L,
                null,
                true,
                null,
                dateTimeTz,
                null,
                0.4567,
                null
            )
        ).toList().apply { forEach(::insert) }
    }

    /**
     * The order matters: testList, testStringList, testNullQuery and the COUNT(*) checks in
     * testSimpleQueries expect exactly the four seed rows, so they must run before the tests that
     * insert more rows. Each later test filters by its own a1 value, so they do not affect each
     * other's counts.
     */
    fun runTests() {
        testList()
        testStringList()
        testNullQuery()
        testSimpleQueries()
        testSuccessfulTransaction()
        testFailingTransaction()
        testInsert()
        testInsertList()
    }

    /**
     * Reads every row back through the row constructor and compares the whole list with entities.
     * This checks the values of every type, and, because list equality is positional, it also
     * checks that rows come back in insertion order.
     */
    fun testList() {
        assertEquals(
            entities,
            database.getList({ DatabaseTestModel(it) }, "SELECT * FROM DatabaseTestModel")
        )
    }

    /**
     * a2 is null in rows 1 and 4 and equals a1 in rows 2 and 3, which gives null, "2", "3", null.
     * The result list must keep the nulls in place rather than drop them.
     */
    fun testStringList() {
        assertEquals(
            database.getStringList("SELECT a2 FROM DatabaseTestModel"),
            listOf(null, "2", "3", null)
        )
    }

    /**
     * Rows 1 and 4 were inserted with a2 null, so exactly two rows match IS NULL.
     */
    fun testNullQuery() {
        assertEquals(
            2,
            database.getList(
                { DatabaseTestModel(it) },
                "SELECT * FROM DatabaseTestModel WHERE a2 IS NULL"
            ).size
        )
    }

    /**
     * Each typed getter is checked once on a NULL column (the row with a1 "1") and once on a set
     * value (the row with a1 "2"), with the ? placeholder bound to the string argument.
     */
    fun testSimpleQueries() {
        // The same COUNT(*) is read as an Int here and as a Long below, and both must give 4.
        assertEquals(
            4,
            database.getInt("SELECT COUNT(*) FROM DatabaseTestModel")
        )
        assertEquals(
            4L,
            database.getLong("SELECT COUNT(*) FROM DatabaseTestModel")
        )
        assertEquals(
            null,
            database.getString("SELECT a2 FROM DatabaseTestModel WHERE a1=?", "1")
        )
        assertEquals(
            "2",
            database.getString("SELECT a2 FROM DatabaseTestModel WHERE a1=?", "2")
        )
        assertEquals(
            null,
            database.getInt("SELECT b2 FROM DatabaseTestModel WHERE a1=?", "1")
        )
        assertEquals(
            2,
            database.getInt("SELECT b2 FROM DatabaseTestModel WHERE a1=?", "2")
        )
        assertEquals(
            null,
            database.getLong("SELECT c2 FROM DatabaseTestModel WHERE a1=?", "1")
        )
        assertEquals(
            2L,
            database.getLong("SELECT c2 FROM DatabaseTestModel WHERE a1=?", "2")
        )
        assertEquals(
            null,
            database.getDouble("SELECT f2 FROM DatabaseTestModel WHERE a1=?", "1")
        )
        assertEquals(
            1.1234,
            database.getDouble("SELECT f2 FROM DatabaseTestModel WHERE a1=?", "2")
        )
        // d2 is null for row "1", false for row "2" and true for row "3", so these three checks
        // cover every value of a nullable Boolean.
        assertEquals(
            null,
            database.getBoolean("SELECT d2 FROM DatabaseTestModel WHERE a1=?", "1")
        )
        assertEquals(
            false,
            database.getBoolean("SELECT d2 FROM DatabaseTestModel WHERE a1=?", "2")
        )
        assertEquals(
            true,
            database.getBoolean("SELECT d2 FROM DatabaseTestModel WHERE a1=?", "3")
        )
    }

    /**
     * Both inserts share the a1 value successful_transaction, so one COUNT query covers them. The
     * time fields use nowLocal because only the count is checked.
     */
    fun testSuccessfulTransaction() {
        database.transaction {
            insert(
                DatabaseTestModel(
                    "successful_transaction",
                    null,
                    0,
                    null,
                    0,
                    null,
                    false,
                    null,
                    DateTimeTz.nowLocal(),
                    null,
                    0.0,
                    null
                )
            )
            insert(
                DatabaseTestModel(
                    "successful_transaction",
                    null,
                    1,
                    null,
                    2,
                    null,
                    false,
                    null,
                    DateTimeTz.nowLocal(),
                    null,
                    0.0,
                    null
                )
            )
        }

        // A count of 2 means both inserts made inside the block were kept once the block finished
        // without an exception.
        assertEquals(
            2,
            database.getInt(
                "SELECT COUNT(*) FROM DatabaseTestModel WHERE a1=?",
                "successful_transaction"
            )
        )
    }

    /**
     * Inserts two rows inside a transaction and then throws. The test passes only if neither row
     * is visible afterwards, that is, if the transaction is undone when its block throws.
     */
    fun testFailingTransaction() {
        // The catch accepts any Exception, since the exception leaving transaction need not be the
        // same RuntimeException thrown inside the block.
        try {
            database.transaction {
                insert(
                    DatabaseTestModel(
                        "failing_transaction",
                        null,
                        0,
                        null,
                        0,
                        null,
                        false,
                        null,
                        DateTimeTz.nowLocal(),
                        null,
                        0.0,
                        null
                    )
                )
                insert(
                    DatabaseTestModel(
                        "failing_transaction",
                        null,
                        1,
                        null,
                        2,
                        null,
                        false,
                        null,
                        DateTimeTz.nowLocal(),
                        null,
                        0.0,
                        null
                    )
                )
                // break transaction
                throw RuntimeException()
            }
        } catch (e: Exception) {
            // expected exception
        } finally {
            // Runs in finally, so the count is checked whether or not an exception reached the
            // catch. An AssertionError thrown here leaves the method.
            assertEquals(
                0,
                database.getInt(
                    "SELECT COUNT(*) FROM DatabaseTestModel WHERE a1=?",
                    "failing_transaction"
                )
            )
        }
    }

    /**
     * Calls the connection's own insert with a table name, a column list, one model and a lambda
     * that turns the model into values, instead of the handwritten SQL used by the private insert.
     */
    fun testInsert() {
        // The same fixed UTC approach as the seed rows, so the time values are stable.
        val dateTimeTz = DateTimeTz.utc(DateTime(2000, 1, 1, 0, 0, 0, 0), TimezoneOffset(TimeSpan.ZERO))
        val databaseTestModel = DatabaseTestModel(
            a1 = "testInsert",
            a2 = "testInsert",
            b1 = 0,
            b2 = 0,
            c1 = 0,
            c2 = 0,
            d1 = true,
            d2 = true,
            e1 = dateTimeTz,
            e2 = dateTimeTz,
            f1 = 0.0,
            f2 = 0.0
        )

        database.insert(
            DatabaseTestModelContract.TABLE_NAME,
            listOf(
                DatabaseTestModelContract.COLUMN_NAME_A1,
                DatabaseTestModelContract.COLUMN_NAME_A2,
                DatabaseTestModelContract.COLUMN_NAME_B1,
                DatabaseTestModelContract.COLUMN_NAME_B2,
                DatabaseTestModelContract.COLUMN_NAME_C1,
                DatabaseTestModelContract.COLUMN_NAME_C2,
                DatabaseTestModelContract.COLUMN_NAME_D1,
                DatabaseTestModelContract.COLUMN_NAME_D2,
                DatabaseTestModelContract.COLUMN_NAME_E1,
                DatabaseTestModelContract.COLUMN_NAME_E2,
                DatabaseTestModelContract.COLUMN_NAME_F1,
                DatabaseTestModelContract.COLUMN_NAME_F2
            ),
            databaseTestModel
        ) {
            // The array follows the order of the column list above, a1 through f2, so position i
            // holds the value for column i. Reordering either list without the other would put
            // values under the wrong columns.
            arrayOf(
                it.a1,
                it.a2,
                it.b1,
                it.b2,
                it.c1,
                it.c2,
                it.d1,
                it.d2,
                it.e1,
                it.e2,
                it.f1,
                it.f2
            )
        }

        // Only this test writes a1 testInsert, so exactly 1 row is expected. The arguments are in
        // actual, expected order here, which only changes the wording of a failure message.
        assertEquals(
            database.getLong(
                "SELECT COUNT(*) FROM ${DatabaseTestModelContract.TABLE_NAME} " +
                    "WHERE ${DatabaseTestModelContract.COLUMN_NAME_A1}=?",
                "testInsert"
            ),
            1L
        )
    }

    /**
     * The two models share a1, so a single count checks both of them; they differ only in a2.
     */
    fun testInsertList() {
        val dateTimeTz = DateTimeTz.utc(DateTime(2000, 1, 1, 0, 0, 0, 0), TimezoneOffset(TimeSpan.ZERO))
        val insertList = listOf(
            DatabaseTestModel(
                a1 = "testInsertList",
                a2 = "testInsertList1",
                b1 = 0,
                b2 = 0,
                c1 = 0,
                c2 = 0,
                d1 = true,
                d2 = true,
                e1 = dateTimeTz,
                e2 = dateTimeTz,
                f1 = 0.0,
                f2 = 0.0
            ),
            DatabaseTestModel(
                a1 = "testInsertList",
                a2 = "testInsertList2",
                b1 = 0,
                b2 = 0,
                c1 = 0,
                c2 = 0,
                d1 = true,
                d2 = true,
                e1 = dateTimeTz,
                e2 = dateTimeTz,
                f1 = 0.0,
                f2 = 0.0
            )
        )

        // Passes the whole list with the same column list and mapper as testInsert, so the same
        // column-order rule applies.
        database.insertList(
            DatabaseTestModelContract.TABLE_NAME,
            listOf(
                DatabaseTestModelContract.COLUMN_NAME_A1,
                DatabaseTestModelContract.COLUMN_NAME_A2,
                DatabaseTestModelContract.COLUMN_NAME_B1,
                DatabaseTestModelContract.COLUMN_NAME_B2,
                DatabaseTestModelContract.COLUMN_NAME_C1,
                DatabaseTestModelContract.COLUMN_NAME_C2,
                DatabaseTestModelContract.COLUMN_NAME_D1,
                DatabaseTestModelContract.COLUMN_NAME_D2,
                DatabaseTestModelContract.COLUMN_NAME_E1,
                DatabaseTestModelContract.COLUMN_NAME_E2,
                DatabaseTestModelContract.COLUMN_NAME_F1,
                DatabaseTestModelContract.COLUMN_NAME_F2
            ),
            insertList
        ) {
            arrayOf(
                it.a1,
                it.a2,
                it.b1,
                it.b2,
                it.c1,
                it.c2,
                it.d1,
                it.d2,
                it.e1,
                it.e2,
                it.f1,
                it.f2
            )
        }

        // Expects 2L because both list elements must end up as rows under a1 testInsertList.
        assertEquals(
            database.getLong(
                "SELECT COUNT(*) FROM ${DatabaseTestModelContract.TABLE_NAME} " +
                    "WHERE ${DatabaseTestModelContract.COLUMN_NAME_A1}=?",
                "testInsertList"
            ),
            2L
        )
    }

    /**
     * Compares with !=, which calls equals, so data classes and lists compare by content. On a
     * mismatch it throws AssertionError naming both values, so the checks need no test framework.
     */
    private fun <T> assertEquals(expected: T, actual: T) {
        if (expected != actual) {
            throw AssertionError("expected '${expected}' != actual '${actual}'")
        }
    }

    /**
     * Inserts one model with a plain INSERT whose twelve ? placeholders are bound by position to
     * the arguments that follow, in the same a1 to f2 order as the column list, with _id left out.
     * The seed rows and the two transaction tests both use it.
     */
    private fun insert(m: DatabaseTestModel) {
        database.execute(
            """
            INSERT INTO DatabaseTestModel (
                a1,
                a2,
                b1,
                b2,
                c1,
                c2,
                d1,
                d2,
                e1,
                e2,
                f1,
                f2
            ) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
            """.trimIndent(),
            m.a1,
            m.a2,
            m.b1,
            m.b2,
            m.c1,
            m.c2,
            m.d1,
            m.d2,
            m.e1,
            m.e2,
            m.f1,
            m.f2
        )
    }
}
