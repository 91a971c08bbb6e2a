/*
 * Sealed subtype for file-based CMS properties; every concrete subtype must supply file name, MIME
 * type and extension.
 */
package health.mentalis.shared.model.rest.appcontent.list.cms

import kotlinx.serialization.Serializable

@Serializable
sealed class FileCmsItemPropertyRestModel : CmsItemPropertyRestModel() {

    abstract val fileName: String
    abstract val mimeType: String
    abstract val fileExtension: String
}
