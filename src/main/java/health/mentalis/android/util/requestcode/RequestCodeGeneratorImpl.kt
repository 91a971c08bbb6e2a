package health.mentalis.android.util.requestcode

/**
 * Counts the codes up from 1 and starts again at 1 after 0xFFFF.
 */
class RequestCodeGeneratorImpl : RequestCodeGenerator {
    private var lastRequestCode = 0

    @Synchronized
    override fun generateRequestCode(): Int {
        lastRequestCode = lastRequestCode % MAX_REQUEST_CODE + 1
        return lastRequestCode
    }

    companion object {
        private const val MAX_REQUEST_CODE = 0xFFFF
    }
}
