/*
 * Serializable REST model that pairs an identifier with a list of input content blocks and an
 * optional CMS input list.
 */
package health.mentalis.shared.model.rest.appcontent.list

import health.mentalis.shared.model.rest.appcontent.contentblock.InputContentBlockRestModel
import health.mentalis.shared.model.rest.appcontent.list.cms.CmsInputListRestModel
import kotlinx.serialization.Serializable

/**
 * The CMS input list is nullable, so it may be null here, while the content block list is never
 * null.
 */
@Serializable
data class InputListDefinitionRestModel(
    val uuid: String,
    val cmsInputContentBlocks: List<InputContentBlockRestModel>,
    val cmsInputList: CmsInputListRestModel?
)
