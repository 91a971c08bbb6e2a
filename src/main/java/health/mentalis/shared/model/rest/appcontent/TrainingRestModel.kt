/*
 * Holds one training for serialized REST payloads: its identity, text, tasks and input list
 * definitions, and links to other trainings by UUID.
 */
package health.mentalis.shared.model.rest.appcontent

import health.mentalis.shared.model.rest.appcontent.list.InputListDefinitionRestModel
import kotlinx.serialization.Serializable

/**
 * A training may list any number of predecessor UUIDs but has at most one successor, since
 * successorUuid is nullable.
 */
@Serializable
data class TrainingRestModel(
    val uuid: String,
    val name: String,
    val description: String,
    val predecessorUuids: List<String>,
    val successorUuid: String?,
    val isBaseTraining: Boolean,
    val tasks: List<TaskRestModel>,
    val inputListDefinitions: List<InputListDefinitionRestModel>
)
