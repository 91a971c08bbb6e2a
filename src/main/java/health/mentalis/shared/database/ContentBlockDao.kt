/*
 * Declares content block lookups by uuid and by task, several ways of finding configurable input
 * content blocks (all, by training, by input list definition, by predefined app content
 * definition), bulk insert and full clearing.
 */
package health.mentalis.shared.database

import health.mentalis.shared.model.database.appcontent.contentblock.ContentBlock
import health.mentalis.shared.model.database.appcontent.contentblock.input.configurable.ConfigurableInputContentBlock

interface ContentBlockDao {
    fun getByUuid(contentBlockUuid: String): ContentBlock?
    fun getByTask(taskUuid: String): List<ContentBlock>
    fun getAllConfigurableInputContentBlocks(): List<ConfigurableInputContentBlock>
    fun getConfigurableInputContentBlocksByTraining(trainingUuid: String): List<ConfigurableInputContentBlock>
    fun getConfigurableInputContentBlocksByInputListDefinition(inputListDefinitionUuid: String): List<ConfigurableInputContentBlock>
    /**
     * In the implementation this matches blocks on their
     * predefinedAppContentInputListDefinitionUuid column rather than on their list reference.
     */
    fun getPredefinedAppContentConfigurableInputContentBlocksByInputListDefinition(inputListDefinitionUuid: String): List<ConfigurableInputContentBlock>
    fun insertList(contentBlocks: List<ContentBlock>)
    fun deleteAll()
}
