/*
 * kotlinx serializable list holding a uuid and its CmsInputListItemRestModel items, each nesting
 * properties.
 */
package health.mentalis.shared.model.rest.appcontent.list.cms

import kotlinx.serialization.Serializable

@Serializable
data class CmsInputListRestModel(
    val uuid: String,
    val cmsInputListItems: List<CmsInputListItemRestModel>
)
