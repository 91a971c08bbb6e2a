// Stand-in backend (stubs/): one part of a multipart/form-data body.
package health.mentalis.stubs

/**
 * One part of a `multipart/form-data` request body: its form field name, its own Content-Type (if any) and its bytes.
 */
class MultipartPart(val name: String, val contentType: String?, val bytes: ByteArray) {
    val text: String get() = String(bytes, Charsets.UTF_8)
}
