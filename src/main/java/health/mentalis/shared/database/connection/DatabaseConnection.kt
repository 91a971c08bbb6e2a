/*
 * Declares the single entry point through which the DAOs run SQL: scalar readers, row mappers,
 * writers and a transaction wrapper. Every method takes the SQL text plus values, which the DAOs'
 * calls bind in order to the statement's ? placeholders. Rows are mapped either by a Contract,
 * which knows a model's table, columns and row conversion, or by a plain factory lambda. Each read
 * kind comes as a nullable form and a NotNull form.
 */
package health.mentalis.shared.database.connection

import com.soywiz.klock.DateTimeTz
import health.mentalis.shared.database.contracts.Contract
import health.mentalis.shared.database.query.SqlQueryResultRow
import health.mentalis.shared.model.database.DatabaseModel

/**
 * Runs SQL statements against the database and maps their results,
 * optionally inside a transaction.
 */
interface DatabaseConnection {
    /**
     * Scalar readers return one value from the query's result. The NotNull form's return type
     * rules out null, while the plain form may give null.
     */
    fun getString(sqlStatement: String, vararg values: Any?): String?
    fun getStringNotNull(sqlStatement: String, vararg values: Any?): String
    /**
     * The plain list has a nullable element type, so null column values can appear in it. The
     * NotNull list's elements are non-null by type.
     */
    fun getStringList(sqlStatement: String, vararg values: Any?): List<String?>
    fun getStringListNotNull(sqlStatement: String, vararg values: Any?): List<String>
    fun getInt(sqlStatement: String, vararg values: Any?): Int?
    fun getIntNotNull(sqlStatement: String, vararg values: Any?): Int
    fun getLong(sqlStatement: String, vararg values: Any?): Long?
    fun getLongNotNull(sqlStatement: String, vararg values: Any?): Long
    fun getBoolean(sqlStatement: String, vararg values: Any?): Boolean?
    fun getBooleanNotNull(sqlStatement: String, vararg values: Any?): Boolean
    fun getDoubleNotNull(sqlStatement: String, vararg values: Any?): Double
    fun getDouble(sqlStatement: String, vararg values: Any?): Double?
    fun getDateTimeTz(sqlStatement: String, vararg values: Any?): DateTimeTz?
    fun getDateTimeTzNotNull(sqlStatement: String, vararg values: Any?): DateTimeTz

    /**
     * Contract-based readers, where the contract turns each result row into its model, as
     * TrainingRunDaoImpl does with TrainingRunContract.
     */
    fun <Type: DatabaseModel> getList(
        contract: Contract<Type>,
        sqlStatement: String,
        vararg values: Any?
    ): List<Type?>
    fun <Type: DatabaseModel> getListNotNull(
        contract: Contract<Type>,
        sqlStatement: String,
        vararg values: Any?
    ): List<Type>
    fun <Type: DatabaseModel> get(
        contract: Contract<Type>,
        sqlStatement: String,
        vararg values: Any?
    ): Type?
    fun <Type: DatabaseModel> getNotNull(
        contract: Contract<Type>,
        sqlStatement: String,
        vararg values: Any?
    ): Type

    /**
     * Factory-based readers for results that are not a whole model. The lambda receives each
     * SqlQueryResultRow.
     */
    fun <Type> getList(
        factory: (SqlQueryResultRow) -> Type,
        sqlStatement: String,
        vararg values: Any?
    ): List<Type?>
    fun <Type> getListNotNull(
        factory: (SqlQueryResultRow) -> Type,
        sqlStatement: String,
        vararg values: Any?
    ): List<Type>
    fun <Type> get(
        factory: (SqlQueryResultRow) -> Type,
        sqlStatement: String,
        vararg values: Any?
    ): Type?
    fun <Type> getNotNull(
        factory: (SqlQueryResultRow) -> Type,
        sqlStatement: String,
        vararg values: Any?
    ): Type

    /**
     * For statements whose result is not read, such as the UPDATE statements in
     * TrainingRunDaoImpl.
     */
    fun execute(sqlStatement: String, vararg values: Any?)

    /**
     * Writers come in three forms. A Contract supplies the table, the column names and the values.
     * Explicit table and column names can come with ready value arrays, whose order must match
     * columnNames. Or a list of objects can come with a factory that builds each value array.
     */
    fun <Type: DatabaseModel> insertList(
        contract: Contract<Type>,
        values: List<Type>
    )
    fun insertList(
        tableName: String,
        columnNames: List<String>,
        valueList: Array<Array<Any?>>
    )
    fun <Type> insertList(
        tableName: String,
        columnNames: List<String>,
        values: List<Type>,
        factory: (Type) -> Array<Any?>
    )
    fun <Type: DatabaseModel> insert(
        contract: Contract<Type>,
        value: Type
    )
    fun insert(
        tableName: String,
        columnNames: List<String>,
        values: Array<Any?>
    )
    fun <Type> insert(
        tableName: String,
        columnNames: List<String>,
        value: Type,
        factory: (value: Type) -> Array<Any?>
    )

    /**
     * Mirrors the insert family, with the same three argument forms.
     */
    fun <Type: DatabaseModel> insertOrUpdateList(
        contract: Contract<Type>,
        values: List<Type>
    )
    fun insertOrUpdateList(
        tableName: String,
        columnNames: List<String>,
        valueList: Array<Array<Any?>>
    )
    fun <Type> insertOrUpdateList(
        tableName: String,
        columnNames: List<String>,
        values: List<Type>,
        factory: (Type) -> Array<Any?>
    )
    fun <Type: DatabaseModel> insertOrUpdate(
        contract: Contract<Type>,
        value: Type
    )
    fun insertOrUpdate(
        tableName: String,
        columnNames: List<String>,
        values: Array<Any?>
    )
    fun <Type> insertOrUpdate(
        tableName: String,
        columnNames: List<String>,
        value: Type,
        factory: (value: Type) -> Array<Any?>
    )

    /**
     * Runs block and returns its result, so a value computed inside the transaction can be handed
     * back to the caller.
     */
    fun <T> transaction(block: () -> T): T
}
