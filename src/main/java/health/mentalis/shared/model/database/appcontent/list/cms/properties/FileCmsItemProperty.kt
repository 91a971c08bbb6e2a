/*
 * Abstract base for CMS item properties that describe a file by name, extension and MIME type.
 * Subclasses such as ImageCmsItemProperty add nothing and only forward to these two constructors.
 * The row constructor and getDataJson both go through the private Data class, so the three fields
 * round-trip under the same keys.
 */
package health.mentalis.shared.model.database.appcontent.list.cms.properties

import health.mentalis.shared.database.query.SqlQueryResultRow
import health.mentalis.shared.model.database.appcontent.list.cms.CmsItemProperty
import health.mentalis.shared.model.rest.appcontent.list.cms.FileCmsItemPropertyRestModel
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

abstract class FileCmsItemProperty : CmsItemProperty {

    val fileName: String
    val fileExtension: String
    val mimeType: String

    constructor(json: Json, sqlQueryResultRow: SqlQueryResultRow) : super(
        sqlQueryResultRow = sqlQueryResultRow
    ) {
        // Decoded once and unpacked, so all three fields come from one read of the row's data.
        val dataObject = getDataObject(json, sqlQueryResultRow, Data.serializer())
        fileName = dataObject.fileName
        fileExtension = dataObject.fileExtension
        mimeType = dataObject.mimeType
    }

    constructor(
        fileCmsItemPropertyRestModel: FileCmsItemPropertyRestModel,
        cmsInputListItemUuid: String,
    ) : super(
        cmsItemPropertyRestModel = fileCmsItemPropertyRestModel,
        cmsInputListItemUuid = cmsInputListItemUuid,
    ) {
        // Copied as given from the REST model, with no check on the extension or MIME type.
        fileName = fileCmsItemPropertyRestModel.fileName
        fileExtension = fileCmsItemPropertyRestModel.fileExtension
        mimeType = fileCmsItemPropertyRestModel.mimeType
    }

    /**
     * Keeping the fields in one wrapper means any field added here must be set in both
     * constructors and in getDataJson.
     */
    @Serializable
    private data class Data(
        val fileName: String,
        val fileExtension: String,
        val mimeType: String,
    )

    override fun getDataJson(json: Json): String {
        return getDataJson(
            json = json,
            data = Data(
                fileName = fileName,
                fileExtension = fileExtension,
                mimeType = mimeType
            ),
            serializer = Data.serializer(),
        )
    }

}
