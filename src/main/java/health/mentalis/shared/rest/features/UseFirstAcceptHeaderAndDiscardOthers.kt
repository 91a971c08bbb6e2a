/*
 * Ktor client feature that trims the Accept header to one value as each request is rendered.
 * Installing it adds a single interceptor to the Render phase of the request pipeline. The
 * instance built by prepare holds no state and the configuration block is ignored.
 */
package health.mentalis.shared.rest.features

import io.ktor.client.HttpClient
import io.ktor.client.features.HttpClientFeature
import io.ktor.client.request.HttpRequestPipeline
import io.ktor.http.HttpHeaders
import io.ktor.util.AttributeKey

/**
 * A feature that ensures that only the first accept header is set in the request.
 */
class UseFirstAcceptHeaderAndDiscardOthers {

    /**
     * Companion object for installing the feature
     */
    companion object Feature : HttpClientFeature<Unit, UseFirstAcceptHeaderAndDiscardOthers> {

        /**
         * Key under which the client stores this feature's instance.
         */
        override val key: AttributeKey<UseFirstAcceptHeaderAndDiscardOthers> =
            AttributeKey("UseFirstAcceptHeaderAndDiscardOthers")

        override fun prepare(block: Unit.() -> Unit): UseFirstAcceptHeaderAndDiscardOthers {
            return UseFirstAcceptHeaderAndDiscardOthers()
        }

        override fun install(
            feature: UseFirstAcceptHeaderAndDiscardOthers,
            scope: HttpClient
        ) {
            scope.requestPipeline.intercept(HttpRequestPipeline.Render) {
                val acceptHeaders = context.headers.getAll(HttpHeaders.Accept)
                if (acceptHeaders != null && acceptHeaders.size > 1) {
                    // Setting the header replaces every value, so ["application/json",
                    // "text/plain"] becomes just "application/json"; with zero or one value
                    // nothing changes.
                    context.headers[HttpHeaders.Accept] = acceptHeaders[0]
                }
            }
        }
    }
}
