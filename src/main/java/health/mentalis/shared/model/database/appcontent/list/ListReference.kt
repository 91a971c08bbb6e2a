/*
 * Points at an input list definition by uuid and carries the transformations attached to it,
 * converted from the REST model.
 */
package health.mentalis.shared.model.database.appcontent.list

import health.mentalis.shared.model.rest.appcontent.list.ListReferenceRestModel
import kotlinx.serialization.Serializable

@Serializable
data class ListReference(
    val uuid: String,
    val inputListDefinitionUuid: String,
    val transformations: List<ListTransformation>
) {
    /**
     * Each REST transformation goes through ListTransformation.create, keeping its original order;
     * an empty list stays empty.
     */
    constructor(listReferenceRestModel: ListReferenceRestModel) : this(
        listReferenceRestModel.uuid,
        listReferenceRestModel.inputListDefinitionUuid,
        listReferenceRestModel.transformations.map {ListTransformation.create(it) }
    )
}
