/*
 * Contract for producing a random UUID returned as a string.
 */
package health.mentalis.shared.util.uuid

interface UuidGenerator {
    fun generateRandomUuid(): String
}
