package health.mentalis.shared.util

import kotlin.reflect.KClass

// Get the current class name
fun Any.getClassName(): String {
    val kclass = this::class
    // Throws for anonymous or local classes, which have no qualified name.
    val qualifiedName = kclass.qualifiedName!!
    val isCompanionObject: Boolean = qualifiedName.endsWith(".Companion")

    return if (isCompanionObject) {
        // Drops the 10-character ".Companion" suffix and keeps the last segment, e.g.
        // "a.b.Foo.Companion" gives "Foo".
        qualifiedName
            .substring(0, qualifiedName.length - 10)
            .split('.')
            .last()
    } else {
        kclass.getClassName()
    }
}

// Get the kotlin class name (KClass)
fun KClass<*>.getClassName(): String {
    return this.simpleName!!
}

// Get the kotlin class name of the type argument
inline fun <reified T : Any> getClassName(): String = T::class.getClassName()

val Any.className: String
    @JvmName("classNameOf") get() = this.getClassName()

val KClass<*>.className: String
    @JvmName("kClassNameOf") get() = this.getClassName()
