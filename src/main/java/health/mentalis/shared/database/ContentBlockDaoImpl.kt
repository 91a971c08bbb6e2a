/*
 * Reads and writes content blocks in the ContentBlock table, where a type column holds the class
 * name that separates configurable input blocks from other kinds. Simple lookups query the table
 * directly. Lookups by training or input list definition walk from the definition to its training,
 * from the training to its tasks via TaskDao, and from each task to its ordered blocks, then
 * narrow the result in memory. The task and input list definition DAOs come from the same service
 * locator as the contract.
 */
package health.mentalis.shared.database

import health.mentalis.shared.database.contracts.appcontent.ContentBlockContract
import health.mentalis.shared.model.database.appcontent.contentblock.ContentBlock
import health.mentalis.shared.model.database.appcontent.contentblock.input.configurable.ConfigurableInputContentBlock
import health.mentalis.shared.util.className
import health.mentalis.shared.util.servicelocator.ServiceLocator

class ContentBlockDaoImpl(
    serviceLocator: ServiceLocator
) : AbstractDao(serviceLocator), ContentBlockDao {
    private val contract by serviceLocator.get(ContentBlockContract::class)
    private val taskDao by serviceLocator.get(TaskDao::class)
    private val inputListDefinitionDao by serviceLocator.get(InputListDefinitionDao::class)

    override fun getByUuid(contentBlockUuid: String): ContentBlock? {
        val query = """
            SELECT
                *
            FROM
                ContentBlock
            WHERE
                uuid=?
        """.trimIndent()

        return databaseConnection.get(
            contract,
            query,
            contentBlockUuid
        )
    }

    /**
     * Blocks come back sorted by orderIndex ascending, so a task's blocks follow their configured
     * order; both column names come from ContentBlock property names.
     */
    override fun getByTask(taskUuid: String): List<ContentBlock> {
        val query = """
            SELECT
                *
            FROM
                ContentBlock
            WHERE
                ${ContentBlock::taskUuid.name}=?
            ORDER BY
                ${ContentBlock::orderIndex.name} ASC
        """.trimIndent()

        return databaseConnection.getListNotNull(
            contract,
            query,
            taskUuid
        )
    }

    /**
     * The type column is compared with ConfigurableInputContentBlock's class name;
     * filterIsInstance then narrows the list type and drops any row the contract did not map to
     * that class.
     */
    override fun getAllConfigurableInputContentBlocks(): List<ConfigurableInputContentBlock> {
        val query = """
            SELECT
                *
            FROM
                ContentBlock
            WHERE
                type=?
        """.trimIndent()

        return databaseConnection.getListNotNull(
            contract,
            query,
            ConfigurableInputContentBlock::class.className
        ).filterIsInstance<ConfigurableInputContentBlock>()
    }

    /**
     * Runs one block query per task of the training. The result keeps the task order from
     * getByTraining and orderIndex order within each task, and only configurable input blocks pass
     * the filter.
     */
    override fun getConfigurableInputContentBlocksByTraining(trainingUuid: String): List<ConfigurableInputContentBlock> =
        taskDao.getByTraining(trainingUuid)
            .flatMap { getByTask(it.uuid) }
            .filterIsInstance<ConfigurableInputContentBlock>()

    override fun getConfigurableInputContentBlocksByInputListDefinition(inputListDefinitionUuid: String): List<ConfigurableInputContentBlock> {
        // The !! throws a NullPointerException when no definition has this uuid, so callers must
        // pass an existing one.
        val inputListDefinition = inputListDefinitionDao.getByUuid(inputListDefinitionUuid)!!

        return getConfigurableInputContentBlocksByTraining(inputListDefinition.trainingUuid)
            .filter {
                it.listReference.inputListDefinitionUuid == inputListDefinition.uuid
            }
    }

    /**
     * Done in a single query: both type and predefinedAppContentInputListDefinitionUuid must
     * match, with the class name and the uuid bound in that order to the two placeholders.
     */
    override fun getPredefinedAppContentConfigurableInputContentBlocksByInputListDefinition(inputListDefinitionUuid: String): List<ConfigurableInputContentBlock> {
        val query = """
            SELECT
                *
            FROM
                ContentBlock
            WHERE
                type=? AND
                ${ConfigurableInputContentBlock::predefinedAppContentInputListDefinitionUuid.name}=?
        """.trimIndent()

        return databaseConnection.getListNotNull(
            contract,
            query,
            ConfigurableInputContentBlock::class.className,
            inputListDefinitionUuid
        ).filterIsInstance<ConfigurableInputContentBlock>()
    }

    override fun insertList(contentBlocks: List<ContentBlock>) =
        databaseConnection.insertList(
            contract,
            contentBlocks
        )

    /**
     * Clears every content block of every task at once.
     */
    override fun deleteAll() {
        val query = """
             DELETE FROM ContentBlock
        """.trimIndent()

        databaseConnection.execute(query)
    }
}
