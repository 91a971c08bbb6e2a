// Stand-in backend (stubs/): one parsed HTTP request.
package health.mentalis.stubs

import com.sun.net.httpserver.HttpExchange
import java.net.URLDecoder

/**
 * One request to the stand-in backend, read off the [HttpExchange]: method, the path segments after the
 * API base path (a trailing slash is ignored), the decoded query parameters and the body.
 */
class StubRequest(val exchange: HttpExchange, basePath: String) {
    val method: String = exchange.requestMethod.uppercase()
    val segments: List<String>
    val query: Map<String, String>
    val body: ByteArray = exchange.requestBody.use { it.readBytes() }

    init {
        val rawPath = exchange.requestURI.rawPath
        if (!rawPath.startsWith(basePath)) throw StubHttpError(404, "NOT_FOUND", "no such path: $rawPath")
        segments = rawPath.removePrefix(basePath).split('/').filter { it.isNotEmpty() }.map { decode(it.replace("+", "%2B")) }
        query = (exchange.requestURI.rawQuery ?: "").let { parseForm(it) }
    }

    val bodyText: String get() = String(body, Charsets.UTF_8)

    fun header(name: String): String? = exchange.requestHeaders.getFirst(name)

    /** A required query parameter; missing is a 400. */
    fun param(name: String): String =
        query[name] ?: throw StubHttpError(400, "MISSING_PARAMETER", "query parameter '$name' is required")

    /** A required field of the form-encoded body; missing is a 400. */
    fun field(name: String): String =
        formFields()[name] ?: throw StubHttpError(400, "MISSING_PARAMETER", "form field '$name' is required")

    /** The body as `application/x-www-form-urlencoded` fields. */
    fun formFields(): Map<String, String> = parseForm(bodyText)

    private fun parseForm(text: String): Map<String, String> = text.split('&')
        .filter { it.isNotEmpty() }
        .associate { decode(it.substringBefore('=')) to decode(it.substringAfter('=', "")) }

    private fun decode(text: String): String = URLDecoder.decode(text, Charsets.UTF_8)
}
