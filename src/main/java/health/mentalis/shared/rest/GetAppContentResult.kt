package health.mentalis.shared.rest

import com.soywiz.klock.DateTimeTz

import health.mentalis.shared.model.rest.appcontent.AppContentRestModel

/**
 * Fetched app content paired with a nullable last-modified time of the same type that the fetch
 * accepts as its if-modified-since argument.
 */
data class GetAppContentResult(
    val appContent: AppContentRestModel,
    val lastModified: DateTimeTz?
)
