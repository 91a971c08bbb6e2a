/*
 * Reacts to a new abstinence counter entry by checking three abstinence and craving conditions in
 * a fixed order and, for the first one that holds, asking the training event logic to insert the
 * first unresolved training from the matching app content list. A dashboard message is created
 * only when a training was actually inserted; otherwise the skipped rule is logged. All
 * collaborators are resolved lazily from the service locator.
 */
package health.mentalis.shared.manager.algorithm.logic

import health.mentalis.shared.util.servicelocator.get

import health.mentalis.shared.database.AppContentDao
import health.mentalis.shared.manager.abstinence.AbstinenceManager
import health.mentalis.shared.manager.temporarymessage.TemporaryMessagesManager
import health.mentalis.shared.model.database.algorithm.TrainingEvent
import health.mentalis.shared.model.database.appcontent.AppContent
import health.mentalis.shared.util.logging.factory.getLogger
import health.mentalis.shared.util.servicelocator.ServiceLocator

class TherapyPlanAlgorithmAbstinenceAndCravingLogicImpl(serviceLocator: ServiceLocator) : TherapyPlanAlgorithmAbstinenceAndCravingLogic {
    private val logger by serviceLocator.getLogger(this)
    private val abstinenceManager: AbstinenceManager by serviceLocator.get()
    private val appContentDao: AppContentDao by serviceLocator.get()
    private val trainingEventLogic: TherapyPlanAlgorithmTrainingEventLogic by serviceLocator.get()
    private val temporaryMessagesManager: TemporaryMessagesManager by serviceLocator.get()

    /**
     * See [TherapyPlanAlgorithmManager.notifyAbstinenceCounterEntryCreated]
     */
    override fun notifyAbstinenceCounterEntryCreated() {
        // Loaded once before the checks so that whichever rule fires reads its training list from
        // the same default app content.
        val defaultAppContent = appContentDao.getDefault()
        // The else-if chain lets at most one rule fire per call, so if not being abstinent
        // yesterday and today and high craving both hold, only the first rule inserts a training.
        if (abstinenceManager.isNotAbstinentYesterdayAndNotAbstinentToday()) {
            insertNotAbstinentYesterdayAndTodayTraining(defaultAppContent)
        } else if (abstinenceManager.isNotAbstinentYesterdayAndAbstinentToday()) {
            insertNotAbstinentYesterdayButAbstinentTodayTraining(defaultAppContent)
        } else if (abstinenceManager.isCravingHighAndAbstinentOnTwoConsecutiveDays()) {
            insertHighCravingButAbstinentTraining(defaultAppContent)
        }
    }

    /**
     * Insert [AppContent.notAbstinentYesterdayButAbstinentTodayTrainingUuids]
     */
    private fun insertNotAbstinentYesterdayButAbstinentTodayTraining(appContent: AppContent) {
        // Tags the insertion with the Algorithm origin and the rule name; a null result means
        // nothing was inserted.
        val newTraining = trainingEventLogic.insertFirstUnresolvedTraining(
            appContent.notAbstinentYesterdayButAbstinentTodayTrainingUuids,
            TrainingEvent.Origin.Algorithm,
            "NotAbstinentYesterdayButAbstinentToday"
        )
        // The dashboard message is only created for a real change, so the user is not told the
        // plan changed when it did not.
        if (newTraining != null) {
            temporaryMessagesManager.createMessage("DASHBOARD", "THERAPY_PLAN_CHANGED_VIA_ALGORITHM_NOT_ABSTINENT_YESTERDAY_BUT_ABSTINENT_TODAY")
        } else {
            logger.i("NotAbstinentYesterdayButAbstinentToday rule skipped")
        }
    }

    /**
     * Insert [AppContent.notAbstinentYesterdayAndTodayTrainingUuids]
     */
    private fun insertNotAbstinentYesterdayAndTodayTraining(appContent: AppContent) {
        val newTraining = trainingEventLogic.insertFirstUnresolvedTraining(
            appContent.notAbstinentYesterdayAndTodayTrainingUuids,
            TrainingEvent.Origin.Algorithm,
            "NotAbstinentYesterdayAndToday"
        )
        if (newTraining != null) {
            temporaryMessagesManager.createMessage("DASHBOARD", "THERAPY_PLAN_CHANGED_VIA_ALGORITHM_NOT_ABSTINENT_YESTERDAY_AND_TODAY")
        } else {
            logger.i("NotAbstinentYesterdayAndToday rule skipped")
        }
    }

    /**
     * Insert [AppContent.highCravingButAbstinentTrainingUuids]
     */
    private fun insertHighCravingButAbstinentTraining(appContent: AppContent) {
        // Unlike the other two rules, this call passes two extra flags, false and true, which the
        // other calls omit.
        val newTraining = trainingEventLogic.insertFirstUnresolvedTraining(
            appContent.highCravingButAbstinentTrainingUuids,
            TrainingEvent.Origin.Algorithm,
            "HighCravingButAbstinent",
            false,
            true
        )
        if (newTraining != null) {
            temporaryMessagesManager.createMessage("DASHBOARD", "THERAPY_PLAN_CHANGED_VIA_ALGORITHM_HIGH_CRAVING_BUT_ABSTINENT")
        } else {
            logger.i("HighCravingButAbstinent rule skipped")
        }
    }
}
