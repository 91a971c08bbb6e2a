/*
 * Holds a CMS item property whose value is an Int, and adds that value to the uuid and reuseTag
 * fields overridden from CmsItemPropertyRestModel.
 */
package health.mentalis.shared.model.rest.appcontent.list.cms

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * When serialized polymorphically, the SerialName below tags the JSON as this subtype.
 */
@Serializable
@SerialName("IntegerCmsItemProperty")
data class IntegerCmsItemPropertyRestModel(
    override val uuid: String,
    override val inputContentBlockUuid: String,
    override val inputConfigUuid: String,
    override val reuseTag: String?,
    val integer: Int
): CmsItemPropertyRestModel()
