package health.mentalis.android.util.requestcode

/**
 * Hands out request codes for activity results and permission requests.
 */
interface RequestCodeGenerator {
    /**
     * @return a code in 1..0xFFFF, since fragments only accept codes in the lower 16 bits.
     */
    fun generateRequestCode(): Int
}
