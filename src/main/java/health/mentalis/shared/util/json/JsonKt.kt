/*
 * Shared kotlinx.serialization Json setup: strict parsing that skips unknown keys, writes
 * default-valued properties, and names polymorphic types under an "@type" key.
 */
@file:JvmName("JsonKt")

package health.mentalis.shared.util.json

import kotlinx.serialization.json.Json

val JsonConfig = Json {
    encodeDefaults = true
    isLenient = false
    ignoreUnknownKeys = true
    allowSpecialFloatingPointValues = false
    allowStructuredMapKeys = false
    useArrayPolymorphism = false
    prettyPrint = false
    classDiscriminator = "@type"
}
