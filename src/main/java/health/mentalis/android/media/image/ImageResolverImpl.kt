/*
 * Resolves image keys to drawable ids. A key is first matched against a fixed table compiled
 * against R.drawable, and any key not in that table goes through the shared name lookup with the
 * "image" prefix.
 */
package health.mentalis.android.media.image

import health.mentalis.android.R
import health.mentalis.android.media.MediaFileResolver
import health.mentalis.shared.media.image.ImageResolver
import health.mentalis.shared.util.servicelocator.ServiceLocator

class ImageResolverImpl(
    serviceLocator: ServiceLocator,
): MediaFileResolver(serviceLocator), ImageResolver {

    /**
     * A table hit returns without any resource-name lookup. A miss falls through to getMediaFile,
     * which answers 0 when no drawable has that name, so in practice this never returns null.
     */
    override fun getImage(key: String): Int? {
        // Several keys share a drawable: "custom_uuid_image_000000100" and "header_illu_3" both
        // give header_illu_3. Keys named for videos also resolve here, so changing one entry can
        // leave other keys pointing at the same resource.
        return when (key) {
            "DASHBOARD_MODULE_CARD_ABSTINENCE_COUNTER" -> R.drawable.dashboard_module_card_abstinence_counter
            "DASHBOARD_MODULE_CARD_TRAININGS" -> R.drawable.icon_close
            "TEMPORARY_MESSAGE_THERAPY_PLAN" -> R.drawable.therapy_plan
            "custom_uuid_image_000000100" -> R.drawable.header_illu_3
            "header_illu_2" -> R.drawable.header_illu_2
            "header_illu_3" -> R.drawable.header_illu_3
            "header_illu_5" -> R.drawable.header_illu_5
            "header_illu_7" -> R.drawable.header_illu_7
            "header_illu_9" -> R.drawable.header_illu_9
            "DASHBOARD_MODULE_CARD_MOTIVATION" -> R.drawable.dashboard_module_card_motivation
            "DASHBOARD_MODULE_CARD_FAVORITES" -> R.drawable.dashboard_module_card_favorites
            "DASHBOARD_MODULE_CARD_FOLLOW_UP_TREATMENT" -> R.drawable.dashboard_module_card_follow_up_treatment
            "header_illu_12" -> R.drawable.header_illu_12
            "header_illu_13" -> R.drawable.header_illu_13
            "header_illu_16" -> R.drawable.header_illu_16
            "header_illu_20" -> R.drawable.header_illu_20
            "header_illu_25" -> R.drawable.header_illu_25
            "header_illu_28" -> R.drawable.header_illu_28
            "custom_uuid_video_000000100" -> R.drawable.icon_edit
            "custom_uuid_video_000000200" -> R.drawable.header_illu_2
            "DASHBOARD_MODULE_CARD_COACH" -> R.drawable.dashboard_module_card_coach
            else -> null
        } ?: getMediaFile(
            key = key,
            mediaPrefix = "image",
            resourceType = "drawable",
        )
    }

}
