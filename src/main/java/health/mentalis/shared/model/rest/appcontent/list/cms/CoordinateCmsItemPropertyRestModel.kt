/*
 * Holds a CMS item property whose value is a Coordinate, alongside the identifiers every
 * CmsItemPropertyRestModel carries.
 */
package health.mentalis.shared.model.rest.appcontent.list.cms

import health.mentalis.shared.model.Coordinate
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Names this subtype in polymorphic serialization of the sealed hierarchy.
 */
@SerialName("CoordinateCmsItemProperty")
@Serializable
data class CoordinateCmsItemPropertyRestModel(
    override val uuid: String,
    override val inputContentBlockUuid: String,
    override val inputConfigUuid: String,
    override val reuseTag: String?,
    val coordinate: Coordinate
) : CmsItemPropertyRestModel()
