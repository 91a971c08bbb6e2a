/*
 * Holds a CMS item property whose value is a String, and adds that value to the uuid and reuseTag
 * fields overridden from CmsItemPropertyRestModel.
 */
package health.mentalis.shared.model.rest.appcontent.list.cms

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * In polymorphic serialization, this SerialName is the discriminator value that selects this
 * subtype.
 */
@Serializable
@SerialName("StringCmsItemProperty")
data class StringCmsItemPropertyRestModel(
    override val uuid: String,
    override val inputContentBlockUuid: String,
    override val inputConfigUuid: String,
    override val reuseTag: String?,
    val string: String
): CmsItemPropertyRestModel()
