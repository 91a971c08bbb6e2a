/*
 * Serializable REST data for a configurable input content block, holding a list reference,
 * optional UUID links to other input blocks for reference and prefill, reuse tags, item-count
 * bounds and input configurations.
 */
package health.mentalis.shared.model.rest.appcontent.contentblock

import health.mentalis.shared.model.rest.appcontent.list.ListReferenceRestModel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * SerialName sets the serial name used as the type discriminator in polymorphic serialization,
 * independent of the Kotlin class name.
 */
@Serializable
@SerialName("ConfigurableInputContentBlock")
data class ConfigurableInputContentBlockRestModel(
    override val uuid: String,
    val title: String?,
    val listReference: ListReferenceRestModel,
    val referenceInputInputContentBlockUuid: String?,
    val prefillInputInputContentBlockUuid: String?,
    val inputReuseTag: String?,
    val outputReuseTag: String?,
    val isPredefinedAppContentEditable: Boolean,
    val minCreatableItems: Int,
    val maxCreatableItems: Int?,
    val addItemButtonText: String?,
    val inputConfigs: List<InputConfigRestModel>,
) : InputContentBlockRestModel() {
}
