/*
 * Reads and writes TrainingRun rows through the shared database connection, using a
 * TrainingRunContract from the service locator to turn each result row into a TrainingRun and each
 * TrainingRun into column values on insert. Each method hands one SQL statement to the connection,
 * with its arguments bound in order to the ? placeholders. A run counts as unresolved while
 * resolvedAt is NULL. updateResolvedAt sets or clears that column, and this decides what
 * getActiveTrainingRun and the resolved-only queries return. Newest-first and oldest-first
 * orderings compare startedAt through the SQL function comparableDatetime.
 */
package health.mentalis.shared.database

import health.mentalis.shared.util.servicelocator.get

import com.soywiz.klock.DateTimeTz
import health.mentalis.shared.database.contracts.appcontent.TrainingRunContract
import health.mentalis.shared.model.database.appcontent.run.TrainingRun
import health.mentalis.shared.util.servicelocator.ServiceLocator

class TrainingRunDaoImpl(serviceLocator: ServiceLocator) : AbstractDao(serviceLocator),
    TrainingRunDao {
    /**
     * Resolved lazily from the service locator on first access. Every read here passes it to map
     * rows to TrainingRun objects, and insertList passes it to get the column values.
     */
    private val contract: TrainingRunContract by serviceLocator.get()

    /**
     * Looks a run up by clientUuid. This is the same key that updateLastVisitedAt and
     * updateResolvedAt match on, and that TaskRun rows reference in the upload query.
     */
    override fun getByClientUuid(uuid: String): TrainingRun? {
        return databaseConnection.get(
            contract,
            """
                SELECT
                    *
                FROM
                    TrainingRun
                WHERE
                    clientUuid=?
            """.trimIndent(),
            uuid
        )
    }

    /**
     * Among this training's runs whose resolvedAt is still NULL, picks the one with the latest
     * startedAt. For example, with unresolved runs started at 09:00 and 10:00, the 10:00 run is
     * returned. A run drops out of this query once updateResolvedAt stores a non-null time.
     */
    override fun getActiveTrainingRun(trainingUuid: String): TrainingRun? {
        return databaseConnection.get(
            contract,
            """
                SELECT
                    *
                FROM
                    TrainingRun
                WHERE
                    trainingUuid=? AND
                    resolvedAt IS NULL
                ORDER BY
                    comparableDatetime(startedAt) DESC
                LIMIT
                    1
            """.trimIndent(),
            trainingUuid
        )
    }

    /**
     * Uses the same ordering as getActiveTrainingRun but without the resolvedAt filter, so a
     * resolved run is returned when it was the last to start.
     */
    override fun getLatestTrainingRun(trainingUuid: String): TrainingRun? {
        return databaseConnection.get(
            contract,
            """
                SELECT
                    *
                FROM
                    TrainingRun
                WHERE
                    trainingUuid=?
                ORDER BY
                    comparableDatetime(startedAt) DESC
                LIMIT
                    1
            """.trimIndent(),
            trainingUuid
        )
    }

    /**
     * Returns every run, newest startedAt first, with no filter.
     */
    override fun getTrainingRuns(): List<TrainingRun> {
        return databaseConnection.getListNotNull(
            contract,
            """
            SELECT
                *
            FROM
                TrainingRun
            ORDER BY
                comparableDatetime(startedAt) DESC
            """.trimIndent()
        )
    }

    /**
     * The JOIN has no ON clause, so the WHERE clause is what ties each run to its training and
     * filters by competence. No ORDER BY is given, so row order is up to the database.
     */
    override fun getTrainingRunsByCompetenceUuid(competenceUuid: String): List<TrainingRun> {
        return databaseConnection.getListNotNull(
            contract,
            """
            SELECT
                *
            FROM
                TrainingRun trainingRun
            JOIN
                Training training
            WHERE
                training.uuid = trainingRun.trainingUuid AND
                training.competenceUuid = ?
            """.trimIndent(),
            competenceUuid,
        )
    }

    /**
     * Limited to runs of this training whose resolvedAt is set.
     */
    override fun getResolvedTrainingRunsByTrainingUuid(trainingUuid: String): List<TrainingRun> {
        return databaseConnection.getListNotNull(
            contract,
            """
            SELECT
                *
            FROM
                TrainingRun
            WHERE
                trainingUuid=? AND
                resolvedAt IS NOT NULL
            ORDER BY
                comparableDatetime(trainingRun.resolvedAt) DESC
            """.trimIndent(),
            trainingUuid,
        )
    }

    /**
     * Either bound may be null, which leaves that side open, and with both null every resolved run
     * is returned. Both bounds are inclusive. For example, passing only smallerThanOrEqualTo adds
     * one AND clause and one bound value.
     */
    override fun getTrainingRunsByResolvedAt(
        greaterThanOrEqualTo: DateTimeTz?,
        smallerThanOrEqualTo: DateTimeTz?
    ): List<TrainingRun> {
        // Optional bounds are appended only when given, each with its own placeholder
        val sqlStatement = """
            SELECT
                *
            FROM
                TrainingRun
            WHERE
                resolvedAt IS NOT NULL
        """.trimIndent() +
            (greaterThanOrEqualTo?.run {
                " AND comparableDateTime(resolvedAt) >= comparableDateTime(?)"
            } ?: "") +
            (smallerThanOrEqualTo?.run {
                " AND comparableDateTime(resolvedAt) <= comparableDateTime(?)"
            } ?: "")
        // Values are added in the same order as the clauses above, greater-or-equal first, so each
        // one binds to its own placeholder. Swapping these two lines would swap the bounds.
        val values = mutableListOf<Any?>()
        greaterThanOrEqualTo?.run { values.add(greaterThanOrEqualTo) }
        smallerThanOrEqualTo?.run { values.add(smallerThanOrEqualTo) }

        return databaseConnection.getListNotNull(
            contract,
            sqlStatement,
            *values.toTypedArray()
        )
    }

    /**
     * With no timestamp, every run is returned, oldest startedAt first. Otherwise a run qualifies
     * when its activity time is after the timestamp. For a resolved run that time is resolvedAt;
     * for an unresolved one it is the latest lastVisitedAt among the TaskRun rows carrying its
     * clientUuid. An unresolved run without any TaskRun row gets NULL from MAX, the comparison is
     * then not true, and the run is left out. Example: an unresolved run whose task runs were last
     * visited at 10:05 is included for a timestamp of 10:00.
     */
    override fun getTrainingRunsForUpload(lastTrainingRunUploadTimestamp: DateTimeTz?): List<TrainingRun> {
        return lastTrainingRunUploadTimestamp?.run {
            databaseConnection.getListNotNull(
                contract,
                """
                    SELECT
                        *
                    FROM
                        TrainingRun trainingRun
                    WHERE
                        (
                            CASE
                            WHEN
                                trainingRun.resolvedAt IS NOT NULL
                            THEN
                                comparableDatetime(trainingRun.resolvedAt)
                            ELSE
                                (
                                    SELECT
                                        MAX(
                                            comparableDatetime(taskRun.lastVisitedAt)
                                        )
                                    FROM
                                        TaskRun taskRun
                                    WHERE
                                        taskRun.trainingRunClientUuid = trainingRun.clientUuid
                                )
                            END
                        ) > comparableDatetime(?)
                    ORDER BY
                        comparableDatetime(startedAt) ASC
                """.trimIndent(),
                lastTrainingRunUploadTimestamp
            )
        } ?: databaseConnection.getListNotNull(
            contract,
            """
                SELECT
                    *
                FROM
                    TrainingRun
                ORDER BY
                    comparableDatetime(startedAt) ASC
            """.trimIndent()
        )
    }

    /**
     * The contract supplies the table name, the column names and each run's values.
     */
    override fun insertList(trainingRuns: List<TrainingRun>) {
        databaseConnection.insertList(
            contract,
            trainingRuns
        )
    }

    /**
     * Changes only the row whose clientUuid matches. When no row matches, nothing changes.
     */
    override fun updateLastVisitedAt(trainingRunClientUuid: String, dateTimeTz: DateTimeTz) {
        databaseConnection.execute(
            """
                UPDATE
                    TrainingRun
                SET
                    lastVisitedAt=?
                WHERE
                    clientUuid=?
            """.trimIndent(),
            dateTimeTz,
            trainingRunClientUuid
        )
    }

    /**
     * A null dateTimeTz clears resolvedAt, so the run counts as unresolved again and can be
     * returned by getActiveTrainingRun.
     */
    override fun updateResolvedAt(trainingRunClientUuid: String, dateTimeTz: DateTimeTz?) {
        databaseConnection.execute(
            """
                UPDATE
                    TrainingRun
                SET
                    resolvedAt=?
                WHERE
                    clientUuid=?
            """.trimIndent(),
            dateTimeTz,
            trainingRunClientUuid
        )
    }
}
