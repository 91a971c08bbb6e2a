/*
 * Fetches app content using an optional if-modified-since time; the result is nullable.
 */
package health.mentalis.shared.rest

import com.soywiz.klock.DateTimeTz

interface AppContentApi {

    suspend fun getAppContent(ifModifiedSinceDateTimeTz: DateTimeTz?): GetAppContentResult?

}
