/*
 * Stores temporary messages as rows through TemporaryMessageDao and turns them into displayable
 * text on read. createMessage inserts a row holding only the component, the type, a new UUID and a
 * timestamp, with no text. getCurrentMessages loads the rows for a component and maps each type to
 * an icon key plus a localized title and text, resolved at read time. It then runs both strings
 * through the substitutor. dismissMessage deletes by the UUID that the read path exposes as
 * MessageContent.clientUuid, so that value is the handle for dismissal.
 */
package health.mentalis.shared.manager.temporarymessage

import health.mentalis.shared.util.servicelocator.get

import com.soywiz.klock.DateTimeTz
import health.mentalis.shared.database.TemporaryMessageDao
import health.mentalis.shared.localization.StringResolver
import health.mentalis.shared.model.database.TemporaryMessage
import health.mentalis.shared.util.application.ApplicationUtil
import health.mentalis.shared.util.servicelocator.ServiceLocator
import health.mentalis.shared.util.text.StringSubstitutor
import health.mentalis.shared.util.uuid.UuidGenerator

/**
 * All collaborators come from the ServiceLocator passed in. The class keeps no state beyond these
 * references, so messages persist only through the DAO.
 */
class TemporaryMessagesManagerImpl(serviceLocator: ServiceLocator) : TemporaryMessagesManager {

    /**
     * This is the source of stored rows for reading, inserting and deleting. uuidGenerator serves
     * only createMessage, and the remaining three dependencies serve only getCurrentMessages.
     */
    private val temporaryMessageDao: TemporaryMessageDao by serviceLocator.get()

    private val uuidGenerator: UuidGenerator by serviceLocator.get()

    private val stringResolver: StringResolver by serviceLocator.get()

    private val stringSubstitutor: StringSubstitutor by serviceLocator.get()

    private val applicationUtil: ApplicationUtil by serviceLocator.get()

    /**
     * Output order and count match the DAO result for the component: one MessageContent per stored
     * row, including rows of unknown types. An empty DAO result yields an empty list.
     */
    override fun getCurrentMessages(component: String): List<MessageContent> {
        return temporaryMessageDao.getByComponent(component).map { temporaryMessage ->
            val iconImageKey: String?
            val title: String
            val text: String

            // Every known type maps to the same icon key and differs only in its string keys,
            // which follow the pattern TEMPORARY_MESSAGE_ + type + _TITLE or _TEXT. For example,
            // THERAPY_PLAN_END resolves TEMPORARY_MESSAGE_THERAPY_PLAN_END_TITLE and
            // TEMPORARY_MESSAGE_THERAPY_PLAN_END_TEXT. A new type needs its own branch here,
            // otherwise it falls to the else branch.
            when (temporaryMessage.type) {
                TemporaryMessagesManager.Types
                    .THERAPY_PLAN_CREATED -> {
                    iconImageKey = "TEMPORARY_MESSAGE_THERAPY_PLAN"
                    title = stringResolver.get("TEMPORARY_MESSAGE_THERAPY_PLAN_CREATED_TITLE")
                    // Only this branch passes an extra argument to the resolver, namely the build
                    // variant name from ApplicationUtil.
                    text = stringResolver.get("TEMPORARY_MESSAGE_THERAPY_PLAN_CREATED_TEXT", applicationUtil.getBuildVariantName())
                }

                TemporaryMessagesManager.Types
                    .THERAPY_PLAN_FIRST_TRAINING_FINISHED -> {
                    iconImageKey = "TEMPORARY_MESSAGE_THERAPY_PLAN"
                    title = stringResolver.get("TEMPORARY_MESSAGE_THERAPY_PLAN_FIRST_TRAINING_FINISHED_TITLE")
                    text = stringResolver.get("TEMPORARY_MESSAGE_THERAPY_PLAN_FIRST_TRAINING_FINISHED_TEXT")
                }

                TemporaryMessagesManager.Types
                    .THERAPY_PLAN_CHANGED_VIA_ALGORITHM_NOT_ABSTINENT_YESTERDAY_AND_TODAY -> {
                    iconImageKey = "TEMPORARY_MESSAGE_THERAPY_PLAN"
                    title =
                        stringResolver.get("TEMPORARY_MESSAGE_THERAPY_PLAN_CHANGED_VIA_ALGORITHM_NOT_ABSTINENT_YESTERDAY_AND_TODAY_TITLE")
                    text =
                        stringResolver.get("TEMPORARY_MESSAGE_THERAPY_PLAN_CHANGED_VIA_ALGORITHM_NOT_ABSTINENT_YESTERDAY_AND_TODAY_TEXT")
                }

                TemporaryMessagesManager.Types
                    .THERAPY_PLAN_CHANGED_VIA_ALGORITHM_NOT_ABSTINENT_YESTERDAY_BUT_ABSTINENT_TODAY -> {
                    iconImageKey = "TEMPORARY_MESSAGE_THERAPY_PLAN"
                    title =
                        stringResolver.get("TEMPORARY_MESSAGE_THERAPY_PLAN_CHANGED_VIA_ALGORITHM_NOT_ABSTINENT_YESTERDAY_BUT_ABSTINENT_TODAY_TITLE")
                    text =
                        stringResolver.get("TEMPORARY_MESSAGE_THERAPY_PLAN_CHANGED_VIA_ALGORITHM_NOT_ABSTINENT_YESTERDAY_BUT_ABSTINENT_TODAY_TEXT")
                }

                TemporaryMessagesManager.Types
                    .THERAPY_PLAN_CHANGED_VIA_ALGORITHM_HIGH_CRAVING_BUT_ABSTINENT -> {
                    iconImageKey = "TEMPORARY_MESSAGE_THERAPY_PLAN"
                    title =
                        stringResolver.get("TEMPORARY_MESSAGE_THERAPY_PLAN_CHANGED_VIA_ALGORITHM_HIGH_CRAVING_BUT_ABSTINENT_TITLE")
                    text =
                        stringResolver.get("TEMPORARY_MESSAGE_THERAPY_PLAN_CHANGED_VIA_ALGORITHM_HIGH_CRAVING_BUT_ABSTINENT_TEXT")
                }

                TemporaryMessagesManager.Types
                    .THERAPY_PLAN_CHANGED_VIA_ALGORITHM_MOTIVATION_WHEN_INACTIVE -> {
                    iconImageKey = "TEMPORARY_MESSAGE_THERAPY_PLAN"
                    title =
                        stringResolver.get("TEMPORARY_MESSAGE_THERAPY_PLAN_CHANGED_VIA_ALGORITHM_MOTIVATION_WHEN_INACTIVE_TITLE")
                    text =
                        stringResolver.get("TEMPORARY_MESSAGE_THERAPY_PLAN_CHANGED_VIA_ALGORITHM_MOTIVATION_WHEN_INACTIVE_TEXT")
                }

                TemporaryMessagesManager.Types
                    .THERAPY_PLAN_CHANGED_VIA_MOTIVATION -> {
                    iconImageKey = "TEMPORARY_MESSAGE_THERAPY_PLAN"
                    title = stringResolver.get("TEMPORARY_MESSAGE_THERAPY_PLAN_CHANGED_VIA_MOTIVATION_TITLE")
                    text = stringResolver.get("TEMPORARY_MESSAGE_THERAPY_PLAN_CHANGED_VIA_MOTIVATION_TEXT")
                }

                TemporaryMessagesManager.Types
                    .THERAPY_PLAN_CHANGED_VIA_FAVORITES -> {
                    iconImageKey = "TEMPORARY_MESSAGE_THERAPY_PLAN"
                    title = stringResolver.get("TEMPORARY_MESSAGE_THERAPY_PLAN_CHANGED_VIA_FAVORITES_TITLE")
                    text = stringResolver.get("TEMPORARY_MESSAGE_THERAPY_PLAN_CHANGED_VIA_FAVORITES_TEXT")
                }

                TemporaryMessagesManager.Types
                    .THERAPY_PLAN_CHANGED_VIA_HISTORY -> {
                    iconImageKey = "TEMPORARY_MESSAGE_THERAPY_PLAN"
                    title = stringResolver.get("TEMPORARY_MESSAGE_THERAPY_PLAN_CHANGED_VIA_HISTORY_TITLE")
                    text = stringResolver.get("TEMPORARY_MESSAGE_THERAPY_PLAN_CHANGED_VIA_HISTORY_TEXT")
                }

                TemporaryMessagesManager.Types
                    .THERAPY_PLAN_END -> {
                    iconImageKey = "TEMPORARY_MESSAGE_THERAPY_PLAN"
                    title = stringResolver.get("TEMPORARY_MESSAGE_THERAPY_PLAN_END_TITLE")
                    text = stringResolver.get("TEMPORARY_MESSAGE_THERAPY_PLAN_END_TEXT")
                }

                else -> {
                    // Unknown types are not filtered out. They produce a MessageContent with no
                    // icon key and an empty title and text, which still carries the row's
                    // clientUuid so it can be dismissed.
                    iconImageKey = null
                    title = ""
                    text = ""
                }
            }

            // Substitution runs after resolution on both title and text, including the empty
            // strings from the else branch. The icon key is passed through unchanged.
            return@map MessageContent(temporaryMessage.clientUuid, iconImageKey, stringSubstitutor.substitute(title), stringSubstitutor.substitute(text))
        }
    }

    /**
     * Every call inserts a new row with a fresh random UUID. Repeated calls with the same type
     * produce duplicate messages. Data is always null, and createdAt records the local time
     * with its offset.
     */
    override fun createMessage(component: String, type: String) {
        temporaryMessageDao.insert(
            TemporaryMessage(
                clientUuid = uuidGenerator.generateRandomUuid(),
                component = component,
                type = type,
                data = null,
                createdAt = DateTimeTz.nowLocal()
            )
        )
    }

    /**
     * Removal is keyed only by clientUuid, not by component or type. createMessage does not return
     * the generated UUID, so callers obtain it from getCurrentMessages.
     */
    override fun dismissMessage(clientUuid: String) {
        temporaryMessageDao.removeByClientUuid(clientUuid)
    }

}
