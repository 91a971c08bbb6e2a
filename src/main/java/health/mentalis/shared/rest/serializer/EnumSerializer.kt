/*
 * Builds a string-based serializer for any enum type. It writes each constant's name and reads it
 * back by looking the name up exactly.
 */
package health.mentalis.shared.rest.serializer

import health.mentalis.shared.util.getClassName
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Must be inline with a reified type so that T::class and enumValues<T>() resolve at each call
 * site. Each call creates a new serializer object.
 */
inline fun <reified T : Enum<T>> createEnumSerializer(): KSerializer<T> {
    return object : KSerializer<T> {
        override val descriptor: SerialDescriptor =
            PrimitiveSerialDescriptor(T::class.getClassName(), PrimitiveKind.STRING)

        override fun serialize(encoder: Encoder, value: T) {
            encoder.encodeString(value.name)
        }

        override fun deserialize(decoder: Decoder): T {
            val name = decoder.decodeString()
            // Throws NoSuchElementException when no constant's name equals the decoded text.
            return enumValues<T>().first { it.name == name }
        }
    }
}
