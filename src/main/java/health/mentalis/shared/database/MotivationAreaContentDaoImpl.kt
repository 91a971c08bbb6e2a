/*
 * Reads and writes MotivationAreaContent rows through the database connection inherited from
 * AbstractDao, and passes the contract from the service locator with each row-mapped call. Rows
 * are looked up by their own uuid or by their owning app content. A joined query finds the newest
 * training-run resolution time for an app content. Writes are a bulk insert or a wipe of the whole
 * table.
 */
package health.mentalis.shared.database

import health.mentalis.shared.util.servicelocator.get

import com.soywiz.klock.DateTimeTz

import health.mentalis.shared.database.contracts.appcontent.MotivationAreaContentContract
import health.mentalis.shared.model.database.appcontent.MotivationAreaContent
import health.mentalis.shared.util.servicelocator.ServiceLocator

class MotivationAreaContentDaoImpl(
    serviceLocator: ServiceLocator
) : AbstractDao(serviceLocator), MotivationAreaContentDao {

    private val contract by serviceLocator.get<MotivationAreaContentContract>()

    override fun getByUuid(uuid: String): MotivationAreaContent? {
        // A uuid with no row is reported as null.
        return databaseConnection.get(contract, "SELECT * FROM MotivationAreaContent WHERE uuid=?", uuid)
    }

    override fun getByAppContent(appContentUuid: String): List<MotivationAreaContent> {
        return databaseConnection.getListNotNull(
            contract,
            """
SELECT
    *
FROM
    MotivationAreaContent
WHERE
    appContentUuid=?""".trimIndent(),
            appContentUuid
        )
    }

    /**
     * Walks MotivationAreaContent to ContentBlock to Task to Training to TrainingRun, so only runs
     * of trainings that the app content's blocks lead to count. Several blocks on one training
     * repeat rows, and the descending sort with LIMIT 1 keeps one value: runs resolved at 10:00
     * and 12:00 give 12:00.
     */
    override fun getDateTimeOfLatestMotivationAreaContentByAppContent(appContentUuid: String): DateTimeTz? {
        return databaseConnection.getDateTimeTz(
            """
SELECT
    trainingRun.resolvedAt
FROM
    MotivationAreaContent motivationAreaContent
JOIN
    ContentBlock contentBlock
ON
    motivationAreaContent.contentBlockUuid = contentBlock.uuid
JOIN
    Task task
ON
    contentBlock.taskUuid = task.uuid
JOIN
    Training training
ON
    training.uuid = task.trainingUuid
JOIN
    TrainingRun trainingRun
ON
    trainingRun.trainingUuid = training.uuid
WHERE
    motivationAreaContent.appContentUuid = ?
ORDER BY
    trainingRun.resolvedAt DESC
LIMIT 1""".trimIndent(),
            appContentUuid
        )
    }

    override fun insertList(motivationAreaContents: List<MotivationAreaContent>) {
        databaseConnection.insertList(contract, motivationAreaContents)
    }

    /**
     * Removes every row, whatever app content it belongs to.
     */
    override fun deleteAll() {
        databaseConnection.execute("DELETE FROM MotivationAreaContent")
    }
}
