package health.mentalis.android.util.uuid

import health.mentalis.shared.util.uuid.UuidGenerator
import java.util.UUID

/**
 * Random (version 4) UUIDs in their lower-case string form.
 */
class UuidGeneratorImpl : UuidGenerator {
    override fun generateRandomUuid(): String = UUID.randomUUID().toString()
}
