package health.mentalis.shared.model.rest.appcontent.list.cms

import kotlinx.serialization.Serializable

/** Base type for CMS item property models */
@Serializable
sealed class CmsItemPropertyRestModel {

    abstract val uuid: String
    abstract val inputContentBlockUuid: String
    abstract val inputConfigUuid: String
    /**
     * Only reuseTag may be null; every other property here must always be present.
     */
    abstract val reuseTag: String?
}
