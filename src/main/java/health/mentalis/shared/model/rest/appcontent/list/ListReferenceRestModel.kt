/*
 * Serializable reference to an input list definition by uuid, with the transformations applied to
 * it.
 */
package health.mentalis.shared.model.rest.appcontent.list

import kotlinx.serialization.Serializable

@Serializable
data class ListReferenceRestModel(
    val uuid: String,
    val inputListDefinitionUuid: String,
    val transformations: List<ListTransformationRestModel>,
)
