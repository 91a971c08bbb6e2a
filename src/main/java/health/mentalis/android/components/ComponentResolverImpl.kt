/*
 * Translates a shared ComponentIdentifier into the Android activity class that shows that screen.
 * The single method is a when expression whose branches compare the argument by equality against
 * each presenter's COMPONENT_IDENTIFIER and return the matching activity's KClass. Branches are
 * tried from top to bottom, so the first equal identifier wins. The class holds no state. This
 * table is the only link shown between the shared presenters and the Android activities, so a new
 * screen needs a new branch here.
 */
package health.mentalis.android.components

import health.mentalis.android.components.abstinence.AbstinenceCounterActivity_
import health.mentalis.android.components.avatar.AvatarSelectionActivity_
import health.mentalis.android.components.chat.ChatActivity_
import health.mentalis.android.components.competence.CompetenceIntroVideoActivity_
import health.mentalis.android.components.dashboard.DashboardActivity_
import health.mentalis.android.components.emergency.EmergencyAreaActivity_
import health.mentalis.android.components.faq.FaqActivity_
import health.mentalis.android.components.faq.FaqCategoriesActivity_
import health.mentalis.android.components.favorites.FavoritesActivity_
import health.mentalis.android.components.followup.FollowUpTreatmentActivity_
import health.mentalis.android.components.game.GameActivity_
import health.mentalis.android.components.history.HistoryActivity_
import health.mentalis.android.components.imprint.ImprintActivity_
import health.mentalis.android.components.instructions.InstructionsForUseActivity_
import health.mentalis.android.components.introduction.AppIntroVideoActivity_
import health.mentalis.android.components.login.LoginActivity_
import health.mentalis.android.components.motivation.MotivationAreaActivity_
import health.mentalis.android.components.oss.OssLicensesActivity_
import health.mentalis.android.components.password.change.PasswordChangeActivity_
import health.mentalis.android.components.password.reset.PasswordResetActivity_
import health.mentalis.android.components.password.set.PasswordSetActivity_
import health.mentalis.android.components.settings.SettingsActivity_
import health.mentalis.android.components.synchronization.SynchronizationActivity_
import health.mentalis.android.components.task.TaskVideoActivity_
import health.mentalis.android.components.timeslotselection.TimeSlotSelectionActivity_
import health.mentalis.android.components.training.TrainingActivity_
import health.mentalis.android.components.trainingselection.TrainingSelectionActivity_
import health.mentalis.shared.components.ComponentIdentifier
import health.mentalis.shared.components.abstinence.AbstinenceCounterPresenter
import health.mentalis.shared.components.avatar.AvatarSelectionPresenter
import health.mentalis.shared.components.chat.ChatPresenter
import health.mentalis.shared.components.competence.CompetenceIntroVideoPresenter
import health.mentalis.shared.components.dashboard.DashboardPresenter
import health.mentalis.shared.components.emergency.EmergencyAreaPresenter
import health.mentalis.shared.components.faq.FaqCategoriesPresenter
import health.mentalis.shared.components.faq.FaqPresenter
import health.mentalis.shared.components.favorites.FavoritesPresenter
import health.mentalis.shared.components.followup.FollowUpTreatmentPresenter
import health.mentalis.shared.components.game.GamePresenter
import health.mentalis.shared.components.history.HistoryPresenter
import health.mentalis.shared.components.imprint.ImprintPresenter
import health.mentalis.shared.components.instructions.InstructionsForUsePresenter
import health.mentalis.shared.components.introduction.AppIntroVideoPresenter
import health.mentalis.shared.components.login.LoginPresenter
import health.mentalis.shared.components.motivation.MotivationAreaPresenter
import health.mentalis.shared.components.oss.OssLicensesPresenter
import health.mentalis.shared.components.password.change.PasswordChangePresenter
import health.mentalis.shared.components.password.reset.PasswordResetPresenter
import health.mentalis.shared.components.password.set.PasswordSetPresenter
import health.mentalis.shared.components.settings.SettingsPresenter
import health.mentalis.shared.components.synchronization.SynchronizationPresenter
import health.mentalis.shared.components.task.TaskVideoPresenter
import health.mentalis.shared.components.timeslotselection.TimeSlotSelectionPresenter
import health.mentalis.shared.components.training.TrainingPresenter
import health.mentalis.shared.components.trainingselection.TrainingSelectionPresenter
import kotlin.reflect.KClass

/**
 * Has no fields, so each call depends only on its argument.
 */
class ComponentResolverImpl : ComponentResolver {

    /**
     * Matching uses equals, not identity, so any ComponentIdentifier equal to a presenter's
     * constant resolves. For example, ChatPresenter.COMPONENT_IDENTIFIER yields
     * ChatActivity_::class. An identifier that matches no branch reaches else, where error throws
     * IllegalStateException with a message quoting the identifier's toString. An unregistered
     * screen therefore fails at its first lookup instead of returning null.
     */
    override fun getComponentClass(componentIdentifier: ComponentIdentifier): KClass<*> =
        when (componentIdentifier) {
            // Branches are sorted by presenter name. The order only matters if two presenters
            // share an identifier value; then the upper branch shadows the lower one, and the
            // compiler gives no warning.
            AbstinenceCounterPresenter.COMPONENT_IDENTIFIER -> AbstinenceCounterActivity_::class
            // AppIntroVideo sits after AbstinenceCounter because sorting follows the presenter
            // name, not the activity's package name.
            AppIntroVideoPresenter.COMPONENT_IDENTIFIER -> AppIntroVideoActivity_::class
            AvatarSelectionPresenter.COMPONENT_IDENTIFIER -> AvatarSelectionActivity_::class
            ChatPresenter.COMPONENT_IDENTIFIER -> ChatActivity_::class
            CompetenceIntroVideoPresenter.COMPONENT_IDENTIFIER -> CompetenceIntroVideoActivity_::class
            DashboardPresenter.COMPONENT_IDENTIFIER -> DashboardActivity_::class
            EmergencyAreaPresenter.COMPONENT_IDENTIFIER -> EmergencyAreaActivity_::class
            FaqCategoriesPresenter.COMPONENT_IDENTIFIER -> FaqCategoriesActivity_::class
            FaqPresenter.COMPONENT_IDENTIFIER -> FaqActivity_::class
            FavoritesPresenter.COMPONENT_IDENTIFIER -> FavoritesActivity_::class
            FollowUpTreatmentPresenter.COMPONENT_IDENTIFIER -> FollowUpTreatmentActivity_::class
            GamePresenter.COMPONENT_IDENTIFIER -> GameActivity_::class
            HistoryPresenter.COMPONENT_IDENTIFIER -> HistoryActivity_::class
            ImprintPresenter.COMPONENT_IDENTIFIER -> ImprintActivity_::class
            InstructionsForUsePresenter.COMPONENT_IDENTIFIER -> InstructionsForUseActivity_::class
            LoginPresenter.COMPONENT_IDENTIFIER -> LoginActivity_::class
            MotivationAreaPresenter.COMPONENT_IDENTIFIER -> MotivationAreaActivity_::class
            OssLicensesPresenter.COMPONENT_IDENTIFIER -> OssLicensesActivity_::class
            // Each of the three password flows maps to its own activity class from a distinct
            // package under password, so imports with similar names must not be swapped.
            PasswordChangePresenter.COMPONENT_IDENTIFIER -> PasswordChangeActivity_::class
            PasswordResetPresenter.COMPONENT_IDENTIFIER -> PasswordResetActivity_::class
            PasswordSetPresenter.COMPONENT_IDENTIFIER -> PasswordSetActivity_::class
            SettingsPresenter.COMPONENT_IDENTIFIER -> SettingsActivity_::class
            SynchronizationPresenter.COMPONENT_IDENTIFIER -> SynchronizationActivity_::class
            TaskVideoPresenter.COMPONENT_IDENTIFIER -> TaskVideoActivity_::class
            TimeSlotSelectionPresenter.COMPONENT_IDENTIFIER -> TimeSlotSelectionActivity_::class
            TrainingPresenter.COMPONENT_IDENTIFIER -> TrainingActivity_::class
            // This is the last branch; any identifier not matched up to here goes to the else
            // branch below and throws.
            TrainingSelectionPresenter.COMPONENT_IDENTIFIER -> TrainingSelectionActivity_::class
            else -> error("unknown component identifier '$componentIdentifier'")
        }
}
