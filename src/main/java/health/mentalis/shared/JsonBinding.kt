package health.mentalis.shared

import health.mentalis.shared.util.json.JsonConfig
import health.mentalis.shared.util.servicelocator.binding.Binding
import health.mentalis.shared.util.servicelocator.binding.binding
import health.mentalis.shared.util.servicelocator.binding.provider.instance
import kotlinx.serialization.json.Json

/**
 * Needs no builder because the existing JsonConfig value is registered directly with instance, not
 * through a factory.
 */
internal object JsonBinding : () -> Binding<Json> {
    override fun invoke(): Binding<Json> =
        binding(Json::class).apply { bindingProvider = instance(JsonConfig) }
}
