/*
 * Implements the logger factory by forwarding each call to the matching logger constructor,
 * together with the one ServiceLocator given when the factory was built. Every logger made here
 * shares that locator, while the component, view and data provider come from the caller. Nothing
 * is cached: each call builds a new instance, so two calls with the same component return two
 * separate loggers. Any parameter a creator does not take falls back to the constructor's null
 * default.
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
import health.mentalis.shared.util.servicelocator.ServiceLocator

/**
 * Internal, so code outside this Kotlin module reaches it only through
 * StatisticEventLoggerFactory; whoever constructs it must supply the ServiceLocator.
 */
internal class StatisticEventLoggerFactoryImpl(
    private val serviceLocator: ServiceLocator
) : StatisticEventLoggerFactory {

    /**
     * The return type is inferred from the constructor call, and it is the concrete logger type
     * that the interface declares.
     */
    override fun createCoreStatisticEventLogger(component: CoreStatisticEventLogger.Component) =
        CoreStatisticEventLogger(serviceLocator, component)

    override fun createTherapyPlanStatisticEventLogger(component: TherapyPlanStatisticEventLogger.Component) =
        TherapyPlanStatisticEventLogger(serviceLocator, component)

    /**
     * dataProvider is passed by name because the constructor's third parameter is the View; passed
     * positionally it would land in the View slot and fail to compile, while passing it by name
     * leaves the view at its null default.
     */
    override fun createCompetenceStatisticEventLogger(
        component: CompetenceStatisticEventLogger.Component,
        dataProvider: StatisticEventLoggerDataProvider?
    ) = CompetenceStatisticEventLogger(serviceLocator, component, dataProvider = dataProvider)

    override fun createTrainingStatisticEventLogger(
        component: TrainingStatisticEventLogger.Component,
        dataProvider: StatisticEventLoggerDataProvider?
    ) = TrainingStatisticEventLogger(serviceLocator, component, dataProvider = dataProvider)

    /**
     * Here view and dataProvider go positionally, in the constructor's own order of locator,
     * component, view and data provider.
     */
    override fun createTaskStatisticEventLogger(
        component: TaskStatisticEventLogger.Component,
        view: TaskStatisticEventLogger.View?,
        dataProvider: StatisticEventLoggerDataProvider?
    ) = TaskStatisticEventLogger(serviceLocator, component, view, dataProvider)

    override fun createGameStatisticEventLogger(
        component: GameStatisticEventLogger.Component,
        dataProvider: StatisticEventLoggerDataProvider?
    ) = GameStatisticEventLogger(serviceLocator, component, dataProvider = dataProvider)

    /**
     * From here on, each creator passes only the locator and the component, so view and data
     * provider stay null.
     */
    override fun createFavoritesStatisticEventLogger(component: FavoritesStatisticEventLogger.Component) =
        FavoritesStatisticEventLogger(serviceLocator, component)

    override fun createCoachStatisticEventLogger(component: CoachStatisticEventLogger.Component) =
        CoachStatisticEventLogger(serviceLocator, component)

    override fun createAbstinenceCounterStatisticEventLogger(component: AbstinenceCounterStatisticEventLogger.Component) =
        AbstinenceCounterStatisticEventLogger(serviceLocator, component)

    override fun createMotivationStatisticEventLogger(component: MotivationStatisticEventLogger.Component) =
        MotivationStatisticEventLogger(serviceLocator, component)

    override fun createFollowUpTreatmentStatisticEventLogger(component: FollowUpTreatmentStatisticEventLogger.Component) =
        FollowUpTreatmentStatisticEventLogger(serviceLocator, component)

    override fun createEmergencyAreaStatisticEventLogger(component: EmergencyAreaStatisticEventLogger.Component) =
        EmergencyAreaStatisticEventLogger(serviceLocator, component)
}
