/*
 * Names the platform this build targets, read by AbstractAppConfig's platform flags.
 */
@file:JvmName("AppConfigKt")

package health.mentalis.shared.util.config

val OPERATING_SYSTEM_NAME: String = "android"
