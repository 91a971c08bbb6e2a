/*
 * Handles favorite-reminder notifications, whose content carries a competence UUID and a training
 * UUID. All three events log both UUIDs through a favorites statistic logger. A click also makes
 * the reminded training the suggested one in the therapy plan, queues a temporary dashboard
 * message about the change, and opens that training's intro.
 */
package health.mentalis.shared.notifications.events.handler

import health.mentalis.shared.util.servicelocator.get

import health.mentalis.shared.manager.algorithm.TherapyPlanAlgorithmManager
import health.mentalis.shared.manager.temporarymessage.TemporaryMessagesManager
import health.mentalis.shared.model.database.algorithm.TrainingEvent
import health.mentalis.shared.notifications.data.FavoriteReminderNotificationData
import health.mentalis.shared.statistics.logger.FavoritesStatisticEventLogger
import health.mentalis.shared.util.servicelocator.ServiceLocator

class FavoriteReminderNotificationEventHandler(
    serviceLocator: ServiceLocator
): AbstractNotificationEventHandler<FavoriteReminderNotificationData>(serviceLocator) {

    private val favoritesStatisticEventLogger =
        statisticEventLoggerFactory.createFavoritesStatisticEventLogger(FavoritesStatisticEventLogger.Component.FavoriteReminderNotification)

    /**
     * Used only on click, to suggest the training.
     */
    private val therapyPlanAlgorithmManager: TherapyPlanAlgorithmManager by serviceLocator.get()

    private val temporaryMessagesManager: TemporaryMessagesManager by serviceLocator.get()

    override fun onNotificationShown(notificationData: FavoriteReminderNotificationData) {
        favoritesStatisticEventLogger.logFavoriteReminderNotificationShown(
            competenceUuid = notificationData.content.competenceUuid,
            trainingUuid = notificationData.content.trainingUuid
        )
    }

    /**
     * The steps run in order: log the click, change the suggestion, queue the message, then
     * navigate. The same training UUID from the content drives both the suggestion and the
     * navigation.
     */
    override fun onNotificationClicked(notificationData: FavoriteReminderNotificationData) {
        favoritesStatisticEventLogger.logFavoriteReminderNotificationClicked(
            competenceUuid = notificationData.content.competenceUuid,
            trainingUuid = notificationData.content.trainingUuid
        )

        // The Favorites origin and the fixed additional-information text tag this suggestion as
        // coming from a clicked favorite reminder.
        therapyPlanAlgorithmManager.suggestTraining(
            trainingUuid = notificationData.content.trainingUuid,
            origin = TrainingEvent.Origin.Favorites,
            additionalInformation = "FavoriteReminderNotificationClicked",
        )
        // Creates a temporary message addressed to the dashboard, keyed as a therapy plan change
        // made through favorites.
        temporaryMessagesManager.createMessage("DASHBOARD", "THERAPY_PLAN_CHANGED_VIA_FAVORITES")

        // Opens the intro for the training that was just suggested, as a call from outside the
        // app.
        componentNavigator.goToTrainingOrCompetenceIntroVideo(
            navigationComponentState = null,
            trainingUuid = notificationData.content.trainingUuid,
            methodCallFromOutsideApp = true
        )
    }

    override fun onNotificationDismissed(notificationData: FavoriteReminderNotificationData) {
        favoritesStatisticEventLogger.logFavoriteReminderNotificationDismissed(
            competenceUuid = notificationData.content.competenceUuid,
            trainingUuid = notificationData.content.trainingUuid
        )
    }

}
