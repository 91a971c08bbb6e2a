/*
 * Serializes klock DayOfWeek as its enum constant name. The serializer object is private and is
 * exposed through a top-level getter that returns the same single instance on every call.
 */
package health.mentalis.shared.rest.serializer

import com.soywiz.klock.DayOfWeek
import health.mentalis.shared.util.getClassName
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

private val DayOfWeekSerializer: KSerializer<DayOfWeek> = object : KSerializer<DayOfWeek> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor(DayOfWeek::class.getClassName(), PrimitiveKind.STRING)
    override fun serialize(encoder: Encoder, value: DayOfWeek) = encoder.encodeString(value.name)
    override fun deserialize(decoder: Decoder): DayOfWeek {
        val name = decoder.decodeString()
        // Matching is exact and case-sensitive, so a name in different letter case fails. A name
        // with no matching constant makes first throw NoSuchElementException.
        return DayOfWeek.values().first { it.name == name }
    }
}

val dayOfWeekSerializer: KSerializer<DayOfWeek> get() =
    DayOfWeekSerializer
