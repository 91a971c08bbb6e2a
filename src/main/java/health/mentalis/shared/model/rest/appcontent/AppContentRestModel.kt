/*
 * Describes app content received over REST as one serializable record: its uuid and language, an
 * optional intro video and first training, per-situation lists of training uuids, a weekly
 * suggestion cap, feature flags, competences and motivation-area contents.
 */
package health.mentalis.shared.model.rest.appcontent

import health.mentalis.shared.model.rest.appcontent.contentblock.VideoContentBlockRestModel
import kotlinx.serialization.Serializable

/**
 * No property has a default value, so decoding with kotlinx.serialization's default settings needs
 * every key; the nullable ones accept an explicit null.
 */
@Serializable
data class AppContentRestModel(
    val uuid: String,
    val language: String,
    val introVideo: VideoContentBlockRestModel?,
    val initialTrainingUuid: String?,
    val therapyPlanTrainingUuids: List<String>,
    val notAbstinentYesterdayAndTodayTrainingUuids: List<String>,
    val notAbstinentYesterdayButAbstinentTodayTrainingUuids: List<String>,
    val highCravingButAbstinentTrainingUuids: List<String>,
    val motivationWhenInactiveTrainingUuids: List<String>,
    val motivationAfterTimePeriodTrainingUuids: List<String>,
    val accomplishRiskSituationsTrainingUuids: List<String>,
    val preventRelapsesTrainingUuids: List<String>,
    val maximumNumberOfNewWeightedTrainingSuggestionsPerWeek: Int?,
    val isChatModuleEnabled: Boolean,
    val isGamificationDeactivated: Boolean,
    val competences: List<CompetenceRestModel>,
    val motivationAreaContents: List<MotivationAreaContentRestModel>
)
