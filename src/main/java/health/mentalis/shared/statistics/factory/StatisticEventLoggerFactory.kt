/*
 * Defines the contract for building one statistic event logger per feature module, each tagged
 * with a Component that the caller picks from that module's own enum. Some creators also accept a
 * nullable data provider or view that the returned logger hands on to its base class. Each method
 * returns the concrete logger type, so callers get that module's specific log methods without
 * casting.
 */
package health.mentalis.shared.statistics.factory

import health.mentalis.shared.statistics.StatisticEventLoggerDataProvider
import health.mentalis.shared.statistics.logger.AbstinenceCounterStatisticEventLogger
import health.mentalis.shared.statistics.logger.CoachStatisticEventLogger
import health.mentalis.shared.statistics.logger.CompetenceStatisticEventLogger
import health.mentalis.shared.statistics.logger.CoreStatisticEventLogger
import health.mentalis.shared.statistics.logger.EmergencyAreaStatisticEventLogger
import health.mentalis.shared.statistics.logger.FavoritesStatisticEventLogger
import health.mentalis.shared.statistics.logger.FollowUpTreatmentStatisticEventLogger
import health.mentalis.shared.statistics.logger.GameStatisticEventLogger
import health.mentalis.shared.statistics.logger.MotivationStatisticEventLogger
import health.mentalis.shared.statistics.logger.TaskStatisticEventLogger
import health.mentalis.shared.statistics.logger.TherapyPlanStatisticEventLogger
import health.mentalis.shared.statistics.logger.TrainingStatisticEventLogger

interface StatisticEventLoggerFactory {
    fun createCoreStatisticEventLogger(component: CoreStatisticEventLogger.Component): CoreStatisticEventLogger
    fun createTherapyPlanStatisticEventLogger(component: TherapyPlanStatisticEventLogger.Component): TherapyPlanStatisticEventLogger
    /**
     * The competence, training, task and game creators take a StatisticEventLoggerDataProvider;
     * the parameter is nullable and has no default here, so a caller without a provider must pass
     * null explicitly.
     */
    fun createCompetenceStatisticEventLogger(
        component: CompetenceStatisticEventLogger.Component,
        dataProvider: StatisticEventLoggerDataProvider?
    ): CompetenceStatisticEventLogger

    fun createTrainingStatisticEventLogger(
        component: TrainingStatisticEventLogger.Component,
        dataProvider: StatisticEventLoggerDataProvider?
    ): TrainingStatisticEventLogger

    /**
     * The only creator that takes a View; none of the other creators offers a way to set one.
     */
    fun createTaskStatisticEventLogger(
        component: TaskStatisticEventLogger.Component,
        view: TaskStatisticEventLogger.View?,
        dataProvider: StatisticEventLoggerDataProvider?
    ): TaskStatisticEventLogger

    fun createGameStatisticEventLogger(
        component: GameStatisticEventLogger.Component,
        dataProvider: StatisticEventLoggerDataProvider?
    ): GameStatisticEventLogger

    /**
     * These creators take just the component, so callers cannot supply a view or a data provider
     * through them.
     */
    fun createFavoritesStatisticEventLogger(component: FavoritesStatisticEventLogger.Component): FavoritesStatisticEventLogger
    fun createCoachStatisticEventLogger(component: CoachStatisticEventLogger.Component): CoachStatisticEventLogger
    fun createAbstinenceCounterStatisticEventLogger(component: AbstinenceCounterStatisticEventLogger.Component): AbstinenceCounterStatisticEventLogger
    fun createMotivationStatisticEventLogger(component: MotivationStatisticEventLogger.Component): MotivationStatisticEventLogger
    fun createFollowUpTreatmentStatisticEventLogger(component: FollowUpTreatmentStatisticEventLogger.Component): FollowUpTreatmentStatisticEventLogger
    fun createEmergencyAreaStatisticEventLogger(component: EmergencyAreaStatisticEventLogger.Component): EmergencyAreaStatisticEventLogger
}
