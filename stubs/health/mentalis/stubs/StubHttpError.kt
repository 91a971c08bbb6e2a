// Stand-in backend (stubs/): an HTTP error answer.
package health.mentalis.stubs

/**
 * An HTTP error answer of the stand-in backend: thrown by a handler, sent by [StubServer] as the
 * status with a JSON body `{"code": ..., "message": ...}` (the app's WebApplicationExceptionRestModel shape).
 */
class StubHttpError(val status: Int, val code: String, override val message: String) : RuntimeException(message)
