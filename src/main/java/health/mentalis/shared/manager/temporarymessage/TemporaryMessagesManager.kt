/*
 * Declares the contract for short-lived messages tied to a screen component. Callers create a
 * message by component and type string, read the current ones for a component as display content,
 * and dismiss one by the clientUuid carried in that content. Types and components are plain
 * strings, so the signatures accept values beyond the constants below.
 */
package health.mentalis.shared.manager.temporarymessage

interface TemporaryMessagesManager {

    fun getCurrentMessages(component: String): List<MessageContent>

    fun createMessage(component: String, type: String)

    fun dismissMessage(clientUuid: String)

    /**
     * Each constant's value equals its own name. These values are what createMessage stores and
     * what the implementation's type switch matches against.
     */
    object Types {

        const val THERAPY_PLAN_CREATED = "THERAPY_PLAN_CREATED"

        const val THERAPY_PLAN_FIRST_TRAINING_FINISHED = "THERAPY_PLAN_FIRST_TRAINING_FINISHED"

        const val THERAPY_PLAN_CHANGED_VIA_ALGORITHM_NOT_ABSTINENT_YESTERDAY_BUT_ABSTINENT_TODAY =
            "THERAPY_PLAN_CHANGED_VIA_ALGORITHM_NOT_ABSTINENT_YESTERDAY_BUT_ABSTINENT_TODAY"

        const val THERAPY_PLAN_CHANGED_VIA_ALGORITHM_HIGH_CRAVING_BUT_ABSTINENT =
            "THERAPY_PLAN_CHANGED_VIA_ALGORITHM_HIGH_CRAVING_BUT_ABSTINENT"

        const val THERAPY_PLAN_CHANGED_VIA_ALGORITHM_NOT_ABSTINENT_YESTERDAY_AND_TODAY =
            "THERAPY_PLAN_CHANGED_VIA_ALGORITHM_NOT_ABSTINENT_YESTERDAY_AND_TODAY"

        const val THERAPY_PLAN_CHANGED_VIA_ALGORITHM_MOTIVATION_WHEN_INACTIVE =
            "THERAPY_PLAN_CHANGED_VIA_ALGORITHM_MOTIVATION_WHEN_INACTIVE"

        const val THERAPY_PLAN_CHANGED_VIA_MOTIVATION = "THERAPY_PLAN_CHANGED_VIA_MOTIVATION"

        const val THERAPY_PLAN_CHANGED_VIA_FAVORITES = "THERAPY_PLAN_CHANGED_VIA_FAVORITES"

        const val THERAPY_PLAN_CHANGED_VIA_HISTORY = "THERAPY_PLAN_CHANGED_VIA_HISTORY"

        const val THERAPY_PLAN_END = "THERAPY_PLAN_END"

    }

    /**
     * Only one component is defined here. It is the value passed as the component argument of
     * createMessage and getCurrentMessages.
     */
    object Components {

        const val DASHBOARD = "DASHBOARD"

    }

}
