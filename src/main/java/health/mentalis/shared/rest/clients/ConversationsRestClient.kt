/*
 * Loads and posts the messages of one conversation over HTTP with Ktor, each request starting from
 * an authenticated builder for "/{conversationUuid}/messages". Both methods read `client` once,
 * set the HTTP method inside the try, run the request through an HttpStatement, and rethrow any
 * failure through that client's exception mapper.
 */
package health.mentalis.shared.rest.clients

import health.mentalis.shared.model.rest.ConversationMessageRestModel
import health.mentalis.shared.rest.ConversationsApi
import health.mentalis.shared.util.servicelocator.ServiceLocator
import io.ktor.client.request.parameter
import io.ktor.client.statement.HttpStatement
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.content.TextContent

class ConversationsRestClient(serviceLocator: ServiceLocator) : AbstractRestClient(serviceLocator),
    ConversationsApi {

    override val apiSubPath = "/participants/conversations"

    override suspend fun getMessagesOfConversation(
        conversationUuid: String,
        lastConversationMessageUuid: String?
    ): List<ConversationMessageRestModel> {
        // Reading `client` once means the request and the catch block use the same instance and
        // its mapper.
        val httpClient = client
        val request = getHttpRequestBuilderWithAuth("/$conversationUuid/messages")
        // Ktor's `parameter` adds nothing when the value is null, so a null
        // lastConversationMessageUuid sends no lastUuid query at all.
        request.parameter("lastUuid", lastConversationMessageUuid)
        try {
            val ktorHttpClient = httpClient.ktorHttpClient
            request.method = HttpMethod.Get
            return HttpStatement(request, ktorHttpClient).receive<List<ConversationMessageRestModel>>()
        } catch (e: Throwable) {
            // Failures of the request are translated by the client's exception mapper
            throw httpClient.exceptionMapper.mapException(e)
        }
    }

    override suspend fun addMessageToConversation(
        conversationUuid: String,
        conversationMessageRestModel: ConversationMessageRestModel
    ) {
        val httpClient = client
        val request = getHttpRequestBuilderWithAuth("/$conversationUuid/messages")
        // The model is encoded with the client's Json and sent with Content-Type application/json.
        request.body = TextContent(
            client.json.encodeToString(ConversationMessageRestModel.serializer(), conversationMessageRestModel),
            ContentType.Application.Json
        )
        try {
            val ktorHttpClient = httpClient.ktorHttpClient
            request.method = HttpMethod.Post
            // Receiving Unit runs the request and discards the response body, while failures still
            // reach the catch.
            HttpStatement(request, ktorHttpClient).receive<Unit>()
        } catch (e: Throwable) {
            // Failures of the request are translated by the client's exception mapper
            throw httpClient.exceptionMapper.mapException(e)
        }
    }
}
