/*
 * Describes, for serialization, an output content block that links five groups named a, b, c, bNew
 * and cNew, each made of a list reference plus the uuids of one label input block and one text
 * input block.
 */
package health.mentalis.shared.model.rest.appcontent.contentblock

import health.mentalis.shared.model.rest.appcontent.list.ListReferenceRestModel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name, not the Kotlin class name, identifies this type in encoded data. Every property
 * is non-null with no default, so decoding fails when any field is missing.
 */
@Serializable
@SerialName("AbcModelCompareOutputContentBlock")
data class AbcModelCompareOutputContentBlockRestModel(
    override val uuid: String,
    val aListReference: ListReferenceRestModel,
    val aLabelInputContentBlockUuid: String,
    val aTextInputContentBlockUuid: String,
    val bListReference: ListReferenceRestModel,
    val bLabelInputContentBlockUuid: String,
    val bTextInputContentBlockUuid: String,
    val cListReference: ListReferenceRestModel,
    val cLabelInputContentBlockUuid: String,
    val cTextInputContentBlockUuid: String,
    val bNewListReference: ListReferenceRestModel,
    val bNewLabelInputContentBlockUuid: String,
    val bNewTextInputContentBlockUuid: String,
    val cNewListReference: ListReferenceRestModel,
    val cNewLabelInputContentBlockUuid: String,
    val cNewTextInputContentBlockUuid: String,
) : OutputContentBlockRestModel()
