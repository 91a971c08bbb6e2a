/*
 * kotlinx serializable item holding a uuid and its required list of CmsItemPropertyRestModel
 * entries.
 */
package health.mentalis.shared.model.rest.appcontent.list.cms

import kotlinx.serialization.Serializable

@Serializable
data class CmsInputListItemRestModel(
    val uuid: String,
    val cmsItemProperties: List<CmsItemPropertyRestModel>
)
