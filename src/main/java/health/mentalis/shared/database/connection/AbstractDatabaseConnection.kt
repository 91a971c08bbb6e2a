/*
 * Gives a shared base for SQL database connections: typed reads, inserts, upserts, batch inserts
 * and transactions are all turned into a statement string plus an array of bound values. Every
 * public call passes through prepareSqlStatement and prepareValues before reaching one of the
 * three abstract hooks, which a subclass supplies. Single-value reads and list reads both run the
 * query through doExecuteSqlQueryStatement and then turn rows into values with a factory, either a
 * Contract's row converter or a BasicTypeConverter reading column 0. Writes build an INSERT or
 * INSERT OR REPLACE statement. Batches that would bind too many variables fall back to row-by-row
 * inserts inside transaction.
 */
package health.mentalis.shared.database.connection

import com.soywiz.klock.DateTimeTz

import health.mentalis.shared.database.contracts.Contract
import health.mentalis.shared.database.exceptions.TransactionException
import health.mentalis.shared.database.format.DatabaseDateTimeTzFormatter
import health.mentalis.shared.database.query.SqlQueryResult
import health.mentalis.shared.database.query.SqlQueryResultRow
import health.mentalis.shared.model.database.DatabaseModel
import health.mentalis.shared.util.date.LocalTime
import health.mentalis.shared.util.logging.Logger
import health.mentalis.shared.util.logging.factory.getLogger
import health.mentalis.shared.util.servicelocator.ServiceLocator

/**
 * A subclass only has to run prepared statements and transactions; everything else here is built
 * on those three hooks.
 */
abstract class AbstractDatabaseConnection constructor(
    serviceLocator: ServiceLocator
) : DatabaseConnection {

    @Suppress("UNUSED")
    companion object {
        /**
         * Limit on bound variables per statement, checked as rows times columns. For example, 300
         * rows of 3 columns is exactly 900 and stays one statement, while 301 rows of 3 columns is
         * 903 and is inserted row by row.
         */
        @Suppress("PropertyName")
        const val MAX_NUMBER_OF_ALLOWED_SQL_VARIABLES = 900
    }

    /**
     * Delegated property resolved through the service locator; transaction uses it to log both
     * kinds of failure.
     */
    protected val logger: Logger by getLogger(serviceLocator, this)

    /**
     * Each nullable getter and its NotNull twin share one do-method; the NotNull variant adds !!,
     * so a null result throws NullPointerException instead of being returned.
     */
    override fun getString(sqlStatement: String, vararg values: Any?): String? = doGetString(sqlStatement, values)

    override fun getStringNotNull(sqlStatement: String, vararg values: Any?): String = doGetString(sqlStatement, values)!!

    override fun getInt(sqlStatement: String, vararg values: Any?) = doGetInt(sqlStatement, values)

    override fun getIntNotNull(sqlStatement: String, vararg values: Any?) = doGetInt(sqlStatement, values)!!

    override fun getLong(sqlStatement: String, vararg values: Any?) = doGetLong(sqlStatement, values)

    override fun getLongNotNull(sqlStatement: String, vararg values: Any?) = doGetLong(sqlStatement, values)!!

    override fun getDouble(sqlStatement: String, vararg values: Any?) = doGetDouble(sqlStatement, values)

    override fun getDoubleNotNull(sqlStatement: String, vararg values: Any?) = doGetDouble(sqlStatement, values)!!

    override fun getBoolean(sqlStatement: String, vararg values: Any?) = doGetBoolean(sqlStatement, values)

    override fun getBooleanNotNull(sqlStatement: String, vararg values: Any?) = doGetBoolean(sqlStatement, values)!!

    override fun getDateTimeTz(sqlStatement: String, vararg values: Any?) = doGetDateTimeTz(sqlStatement, values)

    override fun getDateTimeTzNotNull(sqlStatement: String, vararg values: Any?) = doGetDateTimeTz(sqlStatement, values)!!

    /**
     * The Contract overloads pass the contract's own row converter as the factory, so they behave
     * exactly like the factory overloads.
     */
    override fun <Type : DatabaseModel> get(contract: Contract<Type>, sqlStatement: String, vararg values: Any?) = doGet(contract::convertSqlQueryResultRowToEntity, sqlStatement, values)

    override fun <Type> get(factory: (SqlQueryResultRow) -> Type, sqlStatement: String, vararg values: Any?): Type? = doGet(factory, sqlStatement, values)

    override fun <Type : DatabaseModel> getNotNull(contract: Contract<Type>, sqlStatement: String, vararg values: Any?) = doGet(contract::convertSqlQueryResultRowToEntity, sqlStatement, values)!!

    override fun <Type> getNotNull(factory: (SqlQueryResultRow) -> Type, sqlStatement: String, vararg values: Any?): Type = doGet(factory, sqlStatement, values)!!

    private fun doGetString(sqlStatement: String, values: Array<out Any?>): String? =
        doGetUniqueEntity(BasicTypeConverter::convertSqlQueryResultRowToString, sqlStatement, values)

    private fun doGetInt(sqlStatement: String, values: Array<out Any?>): Int? =
        doGetUniqueEntity(BasicTypeConverter::convertSqlQueryResultRowToInt, sqlStatement, values)

    private fun doGetLong(sqlStatement: String, values: Array<out Any?>): Long? =
        doGetUniqueEntity(BasicTypeConverter::convertSqlQueryResultRowToLong, sqlStatement, values)

    private fun doGetDouble(sqlStatement: String, values: Array<out Any?>): Double? =
        doGetUniqueEntity(BasicTypeConverter::convertSqlQueryResultRowToDouble, sqlStatement, values)

    private fun doGetBoolean(sqlStatement: String, values: Array<out Any?>): Boolean? =
        doGetUniqueEntity(BasicTypeConverter::convertSqlQueryResultRowToBoolean, sqlStatement, values)

    private fun doGetDateTimeTz(sqlStatement: String, values: Array<out Any?>): DateTimeTz? =
        doGetUniqueEntity(BasicTypeConverter::convertSqlQueryResultRowToDateTimeTz, sqlStatement, values)

    private fun <Type> doGet(factory: (SqlQueryResultRow) -> Type, sqlStatement: String, values: Array<out Any?>): Type? =
        doGetUniqueEntity(factory, sqlStatement, values)

    /**
     * Every single-value read ends here, and the result object's getUnique decides how the rows
     * map to one value.
     */
    private fun <Type> doGetUniqueEntity(factory: (SqlQueryResultRow) -> Type, sqlStatement: String, values: Array<out Any?>): Type? =
        executeSqlQueryStatement(sqlStatement, values).getUnique(factory)

    override fun getStringList(sqlStatement: String, vararg values: Any?): List<String?> = doGetStringList(sqlStatement, values)

    /**
     * requireNoNulls throws IllegalArgumentException if any element is null, rather than filtering
     * nulls out.
     */
    override fun getStringListNotNull(sqlStatement: String, vararg values: Any?): List<String> = doGetStringList(sqlStatement, values).requireNoNulls()

    override fun <Type : DatabaseModel> getList(contract: Contract<Type>, sqlStatement: String, vararg values: Any?): List<Type?> = doGetList(contract::convertSqlQueryResultRowToEntity, sqlStatement, values)

    override fun <Type> getList(factory: (SqlQueryResultRow) -> Type, sqlStatement: String, vararg values: Any?): List<Type?> = doGetList(factory, sqlStatement, values)

    override fun <Type : DatabaseModel> getListNotNull(contract: Contract<Type>, sqlStatement: String, vararg values: Any?): List<Type> = doGetList(contract::convertSqlQueryResultRowToEntity, sqlStatement, values).requireNoNulls()

    override fun <Type> getListNotNull(factory: (SqlQueryResultRow) -> Type, sqlStatement: String, vararg values: Any?): List<Type> = doGetList(factory, sqlStatement, values).requireNoNulls()

    private fun doGetStringList(sqlStatement: String, values: Array<out Any?>): List<String?> =
        doGetEntityList(BasicTypeConverter::convertSqlQueryResultRowToString, sqlStatement, values)

    private fun <Type> doGetList(factory: (SqlQueryResultRow) -> Type, sqlStatement: String, values: Array<out Any?>): List<Type?> =
        doGetEntityList(factory, sqlStatement, values)

    /**
     * Every list read ends here; the factory is applied through the result's getList, and nulls
     * returned by the factory are kept unless a NotNull caller rejects them.
     */
    private fun <Type> doGetEntityList(factory: (SqlQueryResultRow) -> Type?, sqlStatement: String, values: Array<out Any?>): List<Type?> =
        executeSqlQueryStatement(sqlStatement, values).getList(factory)

    /**
     * Plain inserts leave out the id column, while insertOrUpdate below sends all columns
     * including the id. The replace clause acts on conflicting rows, which presumably needs the id
     * to be present.
     */
    override fun <Type : DatabaseModel> insert(contract: Contract<Type>, value: Type) =
        insert(contract.tableName, contract.columnNamesExcludingIdColumn, contract.getColumnValuesExcludingIdColumn(value))

    /**
     * Factory overloads turn one object into the value array, which must line up one-to-one, in
     * order, with columnNames.
     */
    override fun <Type> insert(tableName: String, columnNames: List<String>, value: Type, factory: (Type) -> Array<Any?>) =
        insert(tableName, columnNames, factory(value))

    override fun insert(tableName: String, columnNames: List<String>, values: Array<Any?>) = doInsert(tableName, columnNames, values, false)

    override fun <Type : DatabaseModel> insertOrUpdate(contract: Contract<Type>, value: Type) =
        insertOrUpdate(contract.tableName, contract.columnNames, contract.getColumnValues(value))

    override fun <Type> insertOrUpdate(tableName: String, columnNames: List<String>, value: Type, factory: (Type) -> Array<Any?>) =
        insertOrUpdate(tableName, columnNames, factory(value))

    override fun insertOrUpdate(tableName: String, columnNames: List<String>, values: Array<Any?>) = doInsert(tableName, columnNames, values, true)

    /**
     * Rows are converted eagerly into an array of arrays before the size check in doInsertList
     * runs.
     */
    override fun <Type : DatabaseModel> insertList(contract: Contract<Type>, values: List<Type>) =
        insertList(contract.tableName, contract.columnNamesExcludingIdColumn, values.map { contract.getColumnValuesExcludingIdColumn(it) }.toTypedArray())

    override fun <Type> insertList(tableName: String, columnNames: List<String>, values: List<Type>, factory: (Type) -> Array<Any?>) =
        insertList(tableName, columnNames, values.map(factory).toTypedArray())

    override fun insertList(tableName: String, columnNames: List<String>, valueList: Array<Array<Any?>>) = doInsertList(tableName, columnNames, valueList, false)

    override fun <Type : DatabaseModel> insertOrUpdateList(contract: Contract<Type>, values: List<Type>) =
        insertOrUpdateList(contract.tableName, contract.columnNames, values.map { contract.getColumnValues(it) }.toTypedArray())

    override fun <Type> insertOrUpdateList(tableName: String, columnNames: List<String>, values: List<Type>, factory: (Type) -> Array<Any?>) =
        insertOrUpdateList(tableName, columnNames, values.map(factory).toTypedArray())

    override fun insertOrUpdateList(tableName: String, columnNames: List<String>, valueList: Array<Array<Any?>>) = doInsertList(tableName, columnNames, valueList, true)

    /**
     * Single-row entry point: it builds one placeholder group sized to the column count and
     * delegates to the private overload, which takes a ready-made VALUES string.
     */
    internal fun doInsert(tableName: String, columnNames: List<String>, values: Array<Any?>, orUpdate: Boolean) {
        doInsert(
            tableName = tableName,
            columnNames = columnNames,
            valuesString = createValuePlaceholderString(columnNames.size),
            values = values,
            orUpdate = orUpdate
        )
    }

    /**
     * valuesString may hold one group or several comma-separated groups, and values must hold
     * exactly one entry per "?" across all of them. With orUpdate set, the statement becomes
     * SQLite's INSERT OR REPLACE.
     */
    private fun doInsert(tableName: String, columnNames: List<String>, valuesString: String, values: Array<Any?>, orUpdate: Boolean) {
        executeSqlStatement("""
                INSERT ${if (orUpdate) "OR REPLACE" else ""} INTO $tableName (
                    ${columnNames.joinToString(separator = ", ")}
                ) VALUES $valuesString
            """.trimIndent(), values)
    }

    private fun doInsertList(tableName: String, columnNames: List<String>, valueList: Array<Array<Any?>>, orUpdate: Boolean) {
        // An empty batch runs no statement at all, which also avoids emitting an INSERT with no
        // VALUES groups.
        if (valueList.isEmpty()) return
        // too many bound variables for one statement: insert row by row inside a transaction
        if (valueList.size * columnNames.size > MAX_NUMBER_OF_ALLOWED_SQL_VARIABLES) {
            // Each row goes through the single-row doInsert, so each row is its own statement.
            // Wrapping them in transaction means any failure surfaces as a TransactionException.
            return transaction {
                valueList.forEach { values ->
                    doInsert(tableName, columnNames, values, orUpdate)
                }
            }
        }

        // For a batch within the limit, one multi-row statement is built. For example, 2 rows and
        // 3 columns give "(?, ?, ?), (?, ?, ?)".
        val valuesString = createValuePlaceholderString(columnNames.size)
        // The row contents are ignored here; the index is only used to put ", " between groups but
        // not after the last one.
        val valueListString = valueList.foldIndexed(initial = "") { index, acc, _ ->
            "$acc$valuesString${if (index < valueList.size - 1) ", " else ""}"
        }
        // Rows are flattened in order, so the bound values line up with the placeholder groups. In
        // the example above, that is row 0's three values and then row 1's.
        val values = valueList.flatten().toTypedArray()
        doInsert(tableName, columnNames, valueListString, values, orUpdate)
    }

    override fun execute(sqlStatement: String, vararg values: Any?) = executeSqlStatement(sqlStatement, values)

    /**
     * Only Exception is caught, so Errors from the block or from doTransaction propagate
     * unchanged. Both paths that are caught end in TransactionException, with the original
     * exception kept as its cause.
     */
    override fun <T> transaction(block: () -> T): T {
        // errors of the block are captured in the result so they can be told
        // apart from failures of the transaction handling itself
        val (returnValue, exception) = try {
            // The inner catch makes the block's failure come back as a normal TransactionResult
            // from doTransaction, rather than as a thrown exception.
            doTransaction {
                try {
                    TransactionResult(block(), null)
                } catch (e: Exception) {
                    logger.e("exception in transaction block", e)
                    TransactionResult(null, e)
                }

            }
        } catch (e: Exception) {
            logger.e("transaction execution failed (not caused by the transaction block)", e)
            throw TransactionException("transaction failed due to unknown cause", e)
        }
        // This check comes after the outer try, so a block error is not relabelled as an
        // unknown-cause failure.
        if (exception != null) {
            throw TransactionException("transaction failed due to error in block", exception)
        }
        // value is nullable in TransactionResult, so it is cast back to T; if the block itself
        // returned null, null is returned.
        @Suppress("UNCHECKED_CAST")
        return returnValue as T
    }

    private fun executeSqlQueryStatement(sqlStatement: String, values: Array<out Any?>) = doExecuteSqlQueryStatement(prepareSqlStatement(sqlStatement), prepareValues(values))

    private fun executeSqlStatement(sqlStatement: String, values: Array<out Any?>) = doExecuteSqlStatement(prepareSqlStatement(sqlStatement), prepareValues(values))

    // maps the comparableDatetime( helper onto SQLite's strftime
    private fun prepareSqlStatement(sqlStatement: String) = sqlStatement.replace(
        "comparableDatetime(",
        "strftime('%Y-%m-%d %H:%M:%f', ",
        ignoreCase = true
    )

    /**
     * Converts Kotlin values into the forms the database hooks accept. Booleans become 1 or 0,
     * DateTimeTz values become formatted strings, and LocalTime and enums become text (the enum's
     * name, not its ordinal). Any other type, such as Float or Short, throws RuntimeException
     * before the statement runs.
     */
    private fun prepareValues(values: Array<out Any?>) = values.map {
        when (it) {
            null -> null
            is String, is Int, is Long, is Double -> it
            is Boolean -> if (it) 1 else 0
            is DateTimeTz -> DatabaseDateTimeTzFormatter.formatDateTimeTz(it)
            is LocalTime -> it.toString()
            is Enum<*> -> it.name
            else -> throw RuntimeException("unknown data type in sql statement: '${it::class}'")
        }
    }.toTypedArray()

    /**
     * Produces one parenthesized group of comma-separated question marks, for example size 3 gives
     * "(?, ?, ?)".
     */
    private fun createValuePlaceholderString(size: Int) =
        generateSequence { "?" }.take(size).toList().joinToString(prefix = "(", postfix = ")")

    /**
     * Receives a statement and values that have already been prepared; it must return the rows,
     * which getUnique and getList then read.
     */
    @Throws(Exception::class)
    protected abstract fun doExecuteSqlQueryStatement(sqlStatement: String, values: Array<Any?>): SqlQueryResult

    /**
     * Used for all writes and for execute; no result is read back.
     */
    @Throws(Exception::class)
    protected abstract fun doExecuteSqlStatement(sqlStatement: String, values: Array<Any?>)

    /**
     * Must run the block inside a database transaction and return its result. Exceptions thrown
     * from here are treated by transaction as failures not caused by the block.
     */
    @Throws(Exception::class)
    protected abstract fun <T> doTransaction(block: () -> TransactionResult<T>): TransactionResult<T>

    /**
     * Row converters for scalar reads; each reads only column 0, so any extra selected columns are
     * ignored.
     */
    private object BasicTypeConverter {

        fun convertSqlQueryResultRowToString(sqlQueryResultRow: SqlQueryResultRow): String? =
            sqlQueryResultRow.getString(0)

        fun convertSqlQueryResultRowToInt(sqlQueryResultRow: SqlQueryResultRow): Int? = sqlQueryResultRow.getInt(0)

        fun convertSqlQueryResultRowToLong(sqlQueryResultRow: SqlQueryResultRow): Long? = sqlQueryResultRow.getLong(0)

        fun convertSqlQueryResultRowToDouble(sqlQueryResultRow: SqlQueryResultRow): Double? =
            sqlQueryResultRow.getDouble(0)

        fun convertSqlQueryResultRowToBoolean(sqlQueryResultRow: SqlQueryResultRow): Boolean? =
            sqlQueryResultRow.getBoolean(0)

        fun convertSqlQueryResultRowToDateTimeTz(sqlQueryResultRow: SqlQueryResultRow): DateTimeTz? =
            sqlQueryResultRow.getDateTimeTz(0)

    }

    /**
     * Carries either the block's value or the exception it threw across doTransaction, so the two
     * kinds of failure can be told apart.
     */
    protected data class TransactionResult<out T>(
        val value: T?,
        val exception: Exception?
    )

}
