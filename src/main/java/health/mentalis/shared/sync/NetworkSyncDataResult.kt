package health.mentalis.shared.sync

/**
 * Data model for the result of any network sync operation.
 *
 * This can be used if a network or unknown error occurs. If only the result is needed when retrieving network
 * resources, and not the resources themselves, this class can be used directly. This is mainly needed to be able to
 * get information about the result of the network call.
 *
 * @property result result of the network call
 */
open class NetworkSyncDataResult(val result: Result) {

    enum class Result {
        SYNC_NOT_READY,
        SUCCESS,
        SUCCESS_BUT_NO_CHANGES,
        NETWORK_ERROR,
        UNEXPECTED_ERROR
    }

    /**
     * SYNC_NOT_READY counts as neither successful nor failed, so both checks return false for it.
     */
    fun wasSuccessful(): Boolean {
        return result in listOf(Result.SUCCESS, Result.SUCCESS_BUT_NO_CHANGES)
    }

    fun didFail(): Boolean {
        return result in listOf(Result.NETWORK_ERROR, Result.UNEXPECTED_ERROR)
    }

}
