/*
 * Maps the project's LocalTime to a string using its toString and back using LocalTime.parse.
 * Round-tripping therefore depends on those two staying compatible with each other.
 */
package health.mentalis.shared.rest.serializer

import health.mentalis.shared.util.date.LocalTime
import health.mentalis.shared.util.getClassName
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object LocalTimeSerializer : KSerializer<LocalTime> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor(LocalTime.Companion.getClassName(), PrimitiveKind.STRING)
    /**
     * Leaves all checking of the text to LocalTime.parse.
     */
    override fun deserialize(decoder: Decoder): LocalTime = LocalTime.parse(decoder.decodeString())
    override fun serialize(encoder: Encoder, value: LocalTime) = encoder.encodeString(value.toString())
}
