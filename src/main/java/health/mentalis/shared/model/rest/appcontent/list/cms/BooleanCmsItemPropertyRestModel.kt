/*
 * Carries an item property whose value is one boolean, plus the identifiers required by
 * CmsItemPropertyRestModel.
 */
package health.mentalis.shared.model.rest.appcontent.list.cms

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name, not the Kotlin class name, marks this subtype when it is encoded
 * polymorphically as its parent type.
 */
@Serializable
@SerialName("BooleanCmsItemProperty")
data class BooleanCmsItemPropertyRestModel(
    override val uuid: String,
    override val inputContentBlockUuid: String,
    override val inputConfigUuid: String,
    override val reuseTag: String?,
    val boolean: Boolean
) : CmsItemPropertyRestModel()
