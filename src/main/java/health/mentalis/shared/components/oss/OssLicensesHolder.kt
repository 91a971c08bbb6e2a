/*
 * Supplies the open-source license entries shown for the running app. It keeps one fixed list per
 * platform plus one list shared by both. getLicenses reads the platform flags from AppConfig and
 * returns that platform's entries followed by the shared ones, as a new list on every call. The
 * backing lists are built once, when the object is first used, and are never changed afterwards,
 * so the order written below is the order callers receive.
 */
package health.mentalis.shared.components.oss

import health.mentalis.shared.model.OssLicense
import health.mentalis.shared.util.config.AppConfig

object OssLicensesHolder {

    /**
     * Seven entries returned only for the Android build, placed ahead of the shared list.
     */
    private val licensesAndroid = listOf<OssLicense>(
            OssLicense(
                    "AndroidAnnotations",
                    "AndroidAnnotations",
                    "Apache License, Version 2.0",
                    "https://github.com/androidannotations/androidannotations/blob/develop/LICENSE.txt"),
            OssLicense(
                    "Robolectric",
                    "Robolectric",
                    "MIT License",
                    "https://github.com/robolectric/robolectric/blob/master/LICENSE"),
            OssLicense(
                    "EventBus",
                    "greenrobot",
                    "Apache License, Version 2.0",
                    "https://github.com/greenrobot/EventBus/blob/master/LICENSE"),
            OssLicense(
                    "Green Annotations",
                    "TMTron",
                    "Apache License, Version 2.0",
                    "https://github.com/tmtron/green-annotations/blob/develop/LICENSE"),
            OssLicense(
                    "Markwon",
                    "noties",
                    "Apache License, Version 2.0",
                    "https://github.com/noties/Markwon/blob/master/LICENSE"),
            OssLicense(
                    "ExoPlayer",
                    "Google",
                    "Apache License, Version 2.0",
                    "https://github.com/google/ExoPlayer/blob/release-v2/LICENSE"),
            OssLicense(
                    "fresco",
                    "Facebook Inc.",
                    "MIT License",
                    "https://github.com/facebook/fresco/blob/master/LICENSE"))

    /**
     * Seven entries returned only for the iOS build, placed ahead of the shared list.
     */
    private val licensesIos = listOf<OssLicense>(
            OssLicense(
                    "CocoaPods",
                    "CocoaPods",
                    "MIT License",
                    "https://github.com/CocoaPods/CocoaPods/blob/master/LICENSE"),
            OssLicense(
                    "IQKeyboardManager",
                    "hackiftekhar",
                    "MIT License",
                    "https://github.com/hackiftekhar/IQKeyboardManager/blob/master/LICENSE.md"),
            OssLicense(
                    "SQLite.swift",
                    "stephencelis",
                    "MIT License",
                    "https://github.com/stephencelis/SQLite.swift/blob/master/LICENSE.txt"),
            OssLicense(
                    "SwiftEventBus",
                    "cesarferreira",
                    "MIT License",
                    "https://github.com/cesarferreira/SwiftEventBus/blob/master/LICENSE"),
            OssLicense(
                    "Down",
                    "iwasrobbed",
                    "MIT License",
                    "https://github.com/iwasrobbed/Down/blob/master/LICENSE"),
            OssLicense(
                    "SideMenu",
                    "jonkykong",
                    "MIT License",
                    "https://github.com/jonkykong/SideMenu/blob/master/LICENSE"),
            OssLicense(
                    "UITextView+Placeholder",
                    "devxoul",
                    "MIT License",
                    "https://github.com/devxoul/UITextView-Placeholder/blob/master/LICENSE"))

    /**
     * Six entries appended after whichever platform list is chosen, so both builds always show
     * them last and in this order.
     */
    private val licensesKotlinNative = listOf<OssLicense>(
            OssLicense(
                    "kotlin",
                    "JetBrains",
                    "Apache License 2.0",
                    "https://github.com/JetBrains/kotlin/blob/master/license/LICENSE.txt"),
            OssLicense(
                    "kotlin-native",
                    "JetBrains",
                    "Apache License 2.0",
                    "https://github.com/JetBrains/kotlin-native/blob/master/LICENSE"),
            OssLicense(
                    "kotlinx.serialization",
                    "JetBrains",
                    "Apache License 2.0",
                    "https://github.com/Kotlin/kotlinx.serialization/blob/master/license/LICENSE.txt"),
            OssLicense(
                    "kotlinx.coroutines",
                    "JetBrains",
                    "Apache License 2.0",
                    "https://github.com/Kotlin/kotlinx.coroutines/blob/master/LICENSE.txt"),
            OssLicense(
                    "ktor",
                    "ktorio",
                    "Apache License 2.0",
                    "https://github.com/ktorio/ktor/blob/master/LICENSE"),
            OssLicense(
                    "klock",
                    "soywiz",
                    "MIT License",
                    "https://github.com/korlibs/klock/blob/master/LICENSE"))

    /**
     * The Android check comes first, so a config with both flags set gets the Android list. With
     * neither flag set it throws instead of returning an empty list, so a caller such as the
     * presenter's create fails rather than showing nothing.
     */
    fun getLicenses(appConfig: AppConfig): List<OssLicense> {
        return when {
            appConfig.isAndroidApp -> getOpenSourceSoftwareLicensesForAndroid()
            appConfig.isIosApp -> getOpenSourceSoftwareLicensesForIos()
            else -> throw RuntimeException("unknown build type. can not provide oss licenses.")
        }
    }

    /**
     * Copies the Android entries and then the shared entries into a new mutable list, giving 7 + 6
     * = 13 entries in declaration order.
     */
    private fun getOpenSourceSoftwareLicensesForAndroid(): List<OssLicense> {
        val licenses = mutableListOf<OssLicense>()
        licenses.addAll(licensesAndroid)
        licenses.addAll(licensesKotlinNative)
        // toList returns a new list typed as read-only, so a caller cannot add to, remove from or
        // reorder the stored lists through the result.
        return licenses.toList()
    }

    /**
     * Follows the same steps as the Android variant but puts the iOS entries first, also giving 7
     * + 6 = 13 entries.
     */
    private fun getOpenSourceSoftwareLicensesForIos(): List<OssLicense> {
        val licenses = mutableListOf<OssLicense>()
        licenses.addAll(licensesIos)
        licenses.addAll(licensesKotlinNative)
        return licenses.toList()
    }
}
