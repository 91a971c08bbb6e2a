// Stand-in backend (stubs/): multipart/form-data parser.
package health.mentalis.stubs

/**
 * Splits a `multipart/form-data` body (RFC 7578) into its [MultipartPart]s, as the app's Ktor client sends it
 * for the training-run/event upload and the participant file upload.
 */
object MultipartParser {

    /** Parses [body] with the boundary named in [contentType]; a missing boundary or a broken body is a 400. */
    fun parse(contentType: String?, body: ByteArray): List<MultipartPart> {
        val boundary = contentType?.split(';')?.map { it.trim() }
            ?.firstOrNull { it.startsWith("boundary=", ignoreCase = true) }
            ?.substringAfter('=')?.trim('"')
            ?: throw StubHttpError(400, "NOT_MULTIPART", "expected multipart/form-data with a boundary")
        val delimiter = "--$boundary".toByteArray(Charsets.ISO_8859_1)
        val parts = mutableListOf<MultipartPart>()
        var start = indexOf(body, delimiter, 0)
        if (start < 0) throw StubHttpError(400, "BAD_MULTIPART", "boundary not found in body")
        while (true) {
            var partStart = start + delimiter.size
            // "--" after a delimiter closes the body
            if (partStart + 1 < body.size && body[partStart] == '-'.code.toByte() && body[partStart + 1] == '-'.code.toByte()) break
            partStart = skipLineBreak(body, partStart)
            // RFC 2046 counts a delimiter only at the start of a line, but this search takes the
            // first match anywhere, even inside a part's content.
            val next = indexOf(body, delimiter, partStart)
            if (next < 0) throw StubHttpError(400, "BAD_MULTIPART", "unterminated multipart body")
            // the part's content ends before the CRLF that precedes the next delimiter
            var partEnd = next
            if (partEnd >= 2 && body[partEnd - 2] == '\r'.code.toByte() && body[partEnd - 1] == '\n'.code.toByte()) partEnd -= 2
            else if (partEnd >= 1 && body[partEnd - 1] == '\n'.code.toByte()) partEnd -= 1
            parts += parsePart(body.copyOfRange(partStart, maxOf(partStart, partEnd)))
            start = next
        }
        return parts
    }

    private fun parsePart(part: ByteArray): MultipartPart {
        var headerEnd = indexOf(part, "\r\n\r\n".toByteArray(), 0)
        var bodyStart = headerEnd + 4
        if (headerEnd < 0) {
            headerEnd = indexOf(part, "\n\n".toByteArray(), 0)
            bodyStart = headerEnd + 2
        }
        if (headerEnd < 0) throw StubHttpError(400, "BAD_MULTIPART", "part without headers")
        val headers = String(part, 0, headerEnd, Charsets.UTF_8).lines()
            .filter { it.contains(':') }
            .associate { it.substringBefore(':').trim().lowercase() to it.substringAfter(':').trim() }
        // "name=" is matched case-sensitively here, while MIME parameter names are
        // case-insensitive.
        val name = headers["content-disposition"]?.split(';')?.map { it.trim() }
            ?.firstOrNull { it.startsWith("name=") }?.substringAfter('=')?.trim('"')
            ?: throw StubHttpError(400, "BAD_MULTIPART", "part without a form field name")
        return MultipartPart(name, headers["content-type"], part.copyOfRange(bodyStart, part.size))
    }

    private fun skipLineBreak(bytes: ByteArray, index: Int): Int = when {
        index + 1 < bytes.size && bytes[index] == '\r'.code.toByte() && bytes[index + 1] == '\n'.code.toByte() -> index + 2
        index < bytes.size && bytes[index] == '\n'.code.toByte() -> index + 1
        else -> index
    }

    private fun indexOf(bytes: ByteArray, pattern: ByteArray, from: Int): Int {
        outer@ for (i in from..bytes.size - pattern.size) {
            for (j in pattern.indices) if (bytes[i + j] != pattern[j]) continue@outer
            return i
        }
        return -1
    }
}
