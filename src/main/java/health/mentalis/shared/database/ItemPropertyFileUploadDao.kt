/*
 * Declares a queue of item property file uploads keyed by itemPropertyClientUuid. The createdAt
 * default is evaluated on each call, so callers that omit it stamp the current local time.
 */
package health.mentalis.shared.database

import com.soywiz.klock.DateTimeTz

import health.mentalis.shared.model.database.ItemPropertyFileUpload

interface ItemPropertyFileUploadDao {

    fun getItemPropertyFilesForUpload(): List<ItemPropertyFileUpload>
    fun insertItemPropertyFileUpload(itemPropertyClientUuid: String,
                                     createdAt: DateTimeTz = DateTimeTz.nowLocal())

    fun deleteItemPropertyFileUpload(itemPropertyClientUuid: String)
    fun deleteItemPropertyFileUpload(itemPropertyClientUuid: String, createdAt: DateTimeTz)
}
