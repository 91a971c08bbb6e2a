/*
 * Carries serializable data for an output content block. For each of four groupings (short- or
 * long-term, positive or negative) it holds a list reference plus the uuids of a text input block
 * and a value input block. It also holds three optional texts, which may be null.
 */
package health.mentalis.shared.model.rest.appcontent.contentblock

import health.mentalis.shared.model.rest.appcontent.list.ListReferenceRestModel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * When this block is serialized polymorphically as an OutputContentBlockRestModel,
 * kotlinx.serialization writes and expects this name as its type discriminator instead of the
 * class's qualified name.
 */
@SerialName("WeightedListResultOutputContentBlock")
@Serializable
data class WeightedListResultOutputContentBlockRestModel(
    override val uuid: String,
    val shortTermPositiveListReference: ListReferenceRestModel,
    val shortTermPositiveTextInputContentBlockUuid: String,
    val shortTermPositiveValueInputContentBlockUuid: String,
    val longTermPositiveListReference: ListReferenceRestModel,
    val longTermPositiveTextInputContentBlockUuid: String,
    val longTermPositiveValueInputContentBlockUuid: String,
    val shortTermNegativeListReference: ListReferenceRestModel,
    val shortTermNegativeTextInputContentBlockUuid: String,
    val shortTermNegativeValueInputContentBlockUuid: String,
    val longTermNegativeListReference: ListReferenceRestModel,
    val longTermNegativeTextInputContentBlockUuid: String,
    val longTermNegativeValueInputContentBlockUuid: String,
    val positiveText: String?,
    val neutralText: String?,
    val negativeText: String?,
) : OutputContentBlockRestModel()
