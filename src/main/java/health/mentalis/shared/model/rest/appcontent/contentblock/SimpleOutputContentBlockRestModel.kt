/*
 * Serializable output content block that links a list reference to input content blocks by their
 * uuids.
 */
package health.mentalis.shared.model.rest.appcontent.contentblock

import health.mentalis.shared.model.rest.appcontent.list.ListReferenceRestModel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only the reference-input uuid may be null; the content-input uuid must always be present.
 */
@Serializable
@SerialName("SimpleOutputContentBlock")
data class SimpleOutputContentBlockRestModel(
    override val uuid: String,
    val listReference: ListReferenceRestModel,
    val referenceInputInputContentBlockUuid: String?,
    val contentInputInputContentBlockUuid: String,
) : OutputContentBlockRestModel()
