/*
 * Names the app module an event belongs to. Loggers store the constant's name.
 */
package health.mentalis.shared.statistics

enum class StatisticModule {
    Core,
    TherapyPlan,
    Competence,
    Training,
    Task,
    Game,
    Favorites,
    Coach,
    AbstinenceCounter,
    Motivation,
    FollowUpTreatment,
    EmergencyArea,
}
