/*
 * Declares readers that pull typed values (resource id, dimension, string, integer, boolean, enum)
 * out of a TypedArray of styled attributes. Each takes a possibly null array and an attribute
 * index, and returns the given default, which may itself be null, when nothing can be read.
 */
package health.mentalis.android.views.util

import android.content.res.TypedArray
import kotlin.reflect.KClass

interface XmlAttributesUtil {
    fun parseAttributeResourceId(
        typedArray: TypedArray?,
        index: Int,
        defaultValue: Int? = null
    ): Int?

    fun parseAttributeDimension(
        typedArray: TypedArray?,
        index: Int,
        defaultValue: Float? = null
    ): Float?

    fun parseAttributeString(
        typedArray: TypedArray?,
        index: Int,
        defaultValue: String? = null
    ): String?

    fun parseAttributeInteger(
        typedArray: TypedArray?,
        index: Int,
        defaultValue: Int? = null
    ): Int?

    fun parseAttributeBoolean(
        typedArray: TypedArray?,
        index: Int,
        defaultValue: Boolean? = null
    ): Boolean?

    fun <EnumType : Enum<*>> parseAttributeEnum(
        typedArray: TypedArray?,
        index: Int,
        enumClass: KClass<EnumType>,
        defaultValue: EnumType? = null
    ): EnumType?
}
