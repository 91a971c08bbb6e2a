/*
 * Wraps a Ktor client set up for UTF-8 plain text, JSON through KotlinxSerializer with JsonConfig,
 * and the UseFirstAcceptHeaderAndDiscardOthers feature. The get, post, put and delete methods set
 * the builder's HTTP method, wrap builder and client in an HttpStatement and decode the body as T.
 * execute returns the raw HttpResponse instead. Every method rethrows any Throwable as the result
 * of exceptionMapper.mapException.
 */
package health.mentalis.shared.rest.http

import health.mentalis.shared.util.servicelocator.get

import health.mentalis.shared.rest.exceptions.mapper.ExceptionMapper
import health.mentalis.shared.rest.features.UseFirstAcceptHeaderAndDiscardOthers
import health.mentalis.shared.util.json.JsonConfig
import health.mentalis.shared.util.servicelocator.ServiceLocator
import io.ktor.client.features.HttpPlainText
import io.ktor.client.features.json.JsonFeature
import io.ktor.client.features.json.serializer.KotlinxSerializer
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod
import kotlinx.serialization.json.Json
import kotlin.text.Charsets

class HttpClient(serviceLocator: ServiceLocator) {
    val json by serviceLocator.get<Json>()

    /**
     * Must stay public, because the public inline methods below read it and inline bodies cannot
     * reach non-public members.
     */
    val exceptionMapper by serviceLocator.get<ExceptionMapper>()

    /**
     * Built once when the class is constructed and shared by every request this instance sends.
     */
    val ktorHttpClient = io.ktor.client.HttpClient {
        install(HttpPlainText) {
            register(Charsets.UTF_8)
        }

        install(JsonFeature) {
            serializer = KotlinxSerializer(json = JsonConfig)
        }

        install(UseFirstAcceptHeaderAndDiscardOthers)
    }

    /**
     * Reified T lets receive pick the deserializer for T at the call site, which is why these
     * methods are inline.
     */
    suspend inline fun <reified T> get(builder: HttpRequestBuilder): T {
        try {
            // This changes the caller's builder, so a builder reused later carries the last method
            // set here.
            builder.method = HttpMethod.Get

            val statement = HttpStatement(builder, ktorHttpClient)

            return statement.receive()
        } catch (e: Throwable) {
            // Failures from both sending and decoding into T end up here.
            throw exceptionMapper.mapException(e)
        }
    }

    suspend inline fun <reified T> post(builder: HttpRequestBuilder): T {
        try {
            builder.method = HttpMethod.Post

            val statement = HttpStatement(builder, ktorHttpClient)

            return statement.receive()
        } catch (e: Throwable) {
            throw exceptionMapper.mapException(e)
        }
    }

    suspend inline fun <reified T> put(builder: HttpRequestBuilder): T {
        try {
            builder.method = HttpMethod.Put

            val statement = HttpStatement(builder, ktorHttpClient)

            return statement.receive()
        } catch (e: Throwable) {
            throw exceptionMapper.mapException(e)
        }
    }

    suspend inline fun <reified T> delete(builder: HttpRequestBuilder): T {
        try {
            builder.method = HttpMethod.Delete

            val statement = HttpStatement(builder, ktorHttpClient)

            return statement.receive()
        } catch (e: Throwable) {
            throw exceptionMapper.mapException(e)
        }
    }

    /**
     * Sends with whatever method the builder already holds and leaves the body for the caller to
     * read.
     */
    suspend fun execute(builder: HttpRequestBuilder): HttpResponse {
        try {
            val statement = HttpStatement(builder, ktorHttpClient)

            return statement.execute()
        } catch (e: Throwable) {
            throw exceptionMapper.mapException(e)
        }
    }
}
