/*
 * Fixed catalogue of twelve avatars. Each avatar is addressed by one of the AVATAR_n name
 * constants and is looked up by that name through get.
 */
package health.mentalis.shared.model

object Avatars {
    const val AVATAR_1 = "AVATAR_1"
    const val AVATAR_2 = "AVATAR_2"
    const val AVATAR_3 = "AVATAR_3"
    const val AVATAR_4 = "AVATAR_4"
    const val AVATAR_5 = "AVATAR_5"
    const val AVATAR_6 = "AVATAR_6"
    const val AVATAR_7 = "AVATAR_7"
    const val AVATAR_8 = "AVATAR_8"
    const val AVATAR_9 = "AVATAR_9"
    const val AVATAR_10 = "AVATAR_10"
    const val AVATAR_11 = "AVATAR_11"
    const val AVATAR_12 = "AVATAR_12"

    /**
     * Names are unique, but celebration keys repeat; for example, AVATAR_3 and AVATAR_4 both use
     * avatare_jubel_03. The entries are shared instances with var fields, so a change to one shows
     * up in every later lookup.
     */
    val AVATARS = listOf(
        Avatar(AVATAR_1, "avatare_blond_02", "avatare_jubel_05"),
        Avatar(AVATAR_2, "avatare_blond_04", "avatare_jubel_06"),
        Avatar(AVATAR_3, "avatare_bown_06", "avatare_jubel_03"),
        Avatar(AVATAR_4, "avatare_brown_01", "avatare_jubel_03"),
        Avatar(AVATAR_5, "avatare_brown_02", "avatare_jubel_04"),
        Avatar(AVATAR_6, "avatare_brown_11", "avatare_jubel_04"),
        Avatar(AVATAR_7, "avatare_extra_02", "avatare_jubel_05"),
        Avatar(AVATAR_8, "avatare_extra_04", "avatare_jubel_06"),
        Avatar(AVATAR_9, "avatare_ginger_03", "avatare_jubel_05"),
        Avatar(AVATAR_10, "avatare_ginger_06", "avatare_jubel_06"),
        Avatar(AVATAR_11, "avatare_green_01", "avatare_jubel_02"),
        Avatar(AVATAR_12, "avatare_green_04", "avatare_jubel_01"),
    )

    /**
     * Searches the list in order for an exact name match; for example, get("AVATAR_4") returns the
     * avatar whose imageKey is avatare_brown_01. An unknown name makes first throw
     * NoSuchElementException.
     */
    fun get(avatarName: String): Avatar {
        return AVATARS.first { it.name == avatarName }
    }
}
