/*
 * Constant string keys for image lookup through getImage. The dashboard and message keys hold
 * uppercase values that mostly equal their own names, while the header illustration keys hold
 * lowercase values. Callers refer to a constant by its name, but a resolver has to match the
 * string value, so a renamed constant keeps working only if its value stays the same.
 */
package health.mentalis.shared.media.image

object ImageKeys {
    const val DASHBOARD_MODULE_CARD_MOTIVATION = "DASHBOARD_MODULE_CARD_MOTIVATION"
    const val DASHBOARD_MODULE_CARD_FAVORITES = "DASHBOARD_MODULE_CARD_FAVORITES"
    /**
     * The value ends in TRAININGS rather than TRAINING_SELECTION, so a resolver has to compare
     * against this string and not against the constant's name.
     */
    const val DASHBOARD_MODULE_CARD_TRAINING_SELECTION = "DASHBOARD_MODULE_CARD_TRAININGS"
    const val DASHBOARD_MODULE_CARD_ABSTINENCE_COUNTER = "DASHBOARD_MODULE_CARD_ABSTINENCE_COUNTER"
    const val DASHBOARD_MODULE_CARD_FOLLOW_UP_TREATMENT = "DASHBOARD_MODULE_CARD_FOLLOW_UP_TREATMENT"
    const val DASHBOARD_MODULE_CARD_COACH = "DASHBOARD_MODULE_CARD_COACH"

    const val TEMPORARY_MESSAGE_THERAPY_PLAN = "TEMPORARY_MESSAGE_THERAPY_PLAN"
    const val HEADER_ILLU_12 = "header_illu_12"
    const val HEADER_ILLU_13 = "header_illu_13"
    const val HEADER_ILLU_16 = "header_illu_16"
    const val HEADER_ILLU_2 = "header_illu_2"

    const val HEADER_ILLU_20 = "header_illu_20"
    const val HEADER_ILLU_25 = "header_illu_25"
    const val HEADER_ILLU_28 = "header_illu_28"
    const val HEADER_ILLU_3 = "header_illu_3"
    const val HEADER_ILLU_5 = "header_illu_5"
    const val HEADER_ILLU_7 = "header_illu_7"
    const val HEADER_ILLU_9 = "header_illu_9"
}
