/*
 * Contract for reading an item property file by client UUID, returning its input stream and byte
 * size, or null.
 */
package health.mentalis.shared.util.files

import io.ktor.utils.io.core.Input

interface ItemPropertyFileReader {

    data class Result(
        val input: Input,
        val fileSizeInBytes: Long
    )

    fun readItemPropertyFile(itemPropertyClientUuid: String): Result?
}
