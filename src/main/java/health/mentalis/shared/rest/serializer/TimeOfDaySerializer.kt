/*
 * Serializes TimeOfDay as its constant name. It uses a private singleton exposed by a top-level
 * getter, the same pattern as the day-of-week serializer.
 */
package health.mentalis.shared.rest.serializer

import health.mentalis.shared.model.TimeOfDay
import health.mentalis.shared.util.getClassName
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

private val TimeOfDaySerializer: KSerializer<TimeOfDay> = object : KSerializer<TimeOfDay> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor(TimeOfDay::class.getClassName(), PrimitiveKind.STRING)
    override fun serialize(encoder: Encoder, value: TimeOfDay) = encoder.encodeString(value.name)
    override fun deserialize(decoder: Decoder): TimeOfDay {
        val name = decoder.decodeString()
        // Lookup is exact by name. An unknown name makes first throw NoSuchElementException rather
        // than returning a default.
        return TimeOfDay.values().first { it.name == name }
    }
}

val timeOfDaySerializer: KSerializer<TimeOfDay> get() =
    TimeOfDaySerializer
