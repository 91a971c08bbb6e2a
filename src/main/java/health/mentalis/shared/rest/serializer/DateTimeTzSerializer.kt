/*
 * Converts klock DateTimeTz values to and from text for kotlinx.serialization. Both directions
 * delegate to RestApiDateTimeTzFormatter, so the wire format is defined in one place and the two
 * directions stay consistent.
 */
package health.mentalis.shared.rest.serializer

import com.soywiz.klock.DateTimeTz
import health.mentalis.shared.rest.format.RestApiDateTimeTzFormatter
import health.mentalis.shared.util.getClassName
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object DateTimeTzSerializer : KSerializer<DateTimeTz> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor(DateTimeTz.Companion.getClassName(), PrimitiveKind.LONG)
    /**
     * Reads the value as a string, not as a number, and hands that text to the formatter's parser.
     */
    override fun deserialize(decoder: Decoder): DateTimeTz = RestApiDateTimeTzFormatter.parseDateTimeTz(decoder.decodeString())
    override fun serialize(encoder: Encoder, value: DateTimeTz) = encoder.encodeString(RestApiDateTimeTzFormatter.formatDateTimeTz(value))
}
