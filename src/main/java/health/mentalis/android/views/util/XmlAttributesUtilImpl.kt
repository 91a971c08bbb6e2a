/*
 * Implements those readers by routing every one through a single generic helper that chooses
 * between the stored attribute and the caller's default. Each public method only supplies a lambda
 * that calls the matching TypedArray getter. The helper calls that lambda only when the array is
 * non-null and holds a value at the index, so callers otherwise get their default back, possibly
 * null.
 */
package health.mentalis.android.views.util

import android.content.res.TypedArray
import kotlin.reflect.KClass

class XmlAttributesUtilImpl : XmlAttributesUtil {
    /**
     * The `?: 0` fallback only satisfies getResourceId's non-null parameter; when the index holds
     * no value the getter is skipped, so a null default is returned unchanged.
     */
    override fun parseAttributeResourceId(
        typedArray: TypedArray?,
        index: Int,
        defaultValue: Int?
    ) = parseAttributeValue(typedArray, index, defaultValue) { ta, idx ->
        ta.getResourceId(idx, defaultValue ?: 0)
    }

    override fun parseAttributeDimension(
        typedArray: TypedArray?,
        index: Int,
        defaultValue: Float?
    ) = parseAttributeValue(typedArray, index, defaultValue) { ta, idx ->
        ta.getDimension(idx, defaultValue ?: 0f)
    }

    /**
     * getString takes no default, so a null it returns is replaced by defaultValue through the
     * helper's elvis.
     */
    override fun parseAttributeString(
        typedArray: TypedArray?,
        index: Int,
        defaultValue: String?
    ) = parseAttributeValue(typedArray, index, defaultValue) { ta, idx ->
        ta.getString(idx)
    }


    override fun parseAttributeInteger(
        typedArray: TypedArray?,
        index: Int,
        defaultValue: Int?
    ) = parseAttributeValue(typedArray, index, defaultValue) { ta, idx ->
        ta.getInteger(idx, defaultValue ?: 0)
    }


    override fun parseAttributeBoolean(
        typedArray: TypedArray?,
        index: Int,
        defaultValue: Boolean?
    ) = parseAttributeValue(typedArray, index, defaultValue) { ta, idx ->
        ta.getBoolean(idx, defaultValue ?: false)
    }

    override fun <EnumType : Enum<*>> parseAttributeEnum(
        typedArray: TypedArray?,
        index: Int,
        enumClass: KClass<EnumType>,
        defaultValue: EnumType?
    ) = parseAttributeValue(typedArray, index, defaultValue) { ta, idx ->
        // The attribute stores the ordinal of the enum constant; -1 means none was read
        val enumInt = ta.getInteger(idx, -1)
        // A stored value of -1 is treated the same as a missing one, so it also yields
        // defaultValue.
        if (enumInt == -1) {
            defaultValue
        } else {
            enumClass.java.enumConstants?.get(enumInt)
        }
    }

    private fun <T> parseAttributeValue(
        typedArray: TypedArray?,
        index: Int,
        defaultValue: T,
        getValue: (ta: TypedArray, idx: Int) -> T?
    ): T {
        return when {
            typedArray == null -> defaultValue
            typedArray.hasValue(index) -> getValue(typedArray, index) ?: defaultValue
            else -> defaultValue
        }
    }
}
