/*
 * Maps AppContent entities to the AppContent table and back, storing each of the eight
 * training-UUID lists in a single text column. On write, every list passes through
 * AppContent.convertTrainingUuidsToString with the contract's json. On read, the row and the same
 * json go to the AppContent constructor, so both directions work through one instance. The fifteen
 * column names and fifteen values share one order. Only the CREATE statement adds the _id key and
 * the NOT NULL rules.
 */
package health.mentalis.shared.database.contracts.appcontent

import health.mentalis.shared.database.contracts.AbstractContract
import health.mentalis.shared.database.query.SqlQueryResultRow
import health.mentalis.shared.model.database.appcontent.AppContent
import health.mentalis.shared.util.servicelocator.ServiceLocator

class AppContentContract(serviceLocator: ServiceLocator) : AbstractContract<AppContent>(serviceLocator) {

  override val tableName = TABLE_NAME

  /**
   * The eight names ending in TRAINING_UUIDS each hold a whole list in one column rather than one
   * row per UUID.
   */
  override val columnNamesExcludingIdColumn = listOf(
    COLUMN_NAME_UUID,
    COLUMN_NAME_LANGUAGE,
    COLUMN_NAME_INTRO_VIDEO_CONTENT_BLOCK_UUID,
    COLUMN_NAME_INITIAL_TRAINING_UUID,
    COLUMN_NAME_THERAPY_PLAN_TRAINING_UUIDS,
    COLUMN_NAME_NOT_ABSTINENT_YESTERDAY_AND_TODAY_TRAINING_UUIDS,
    COLUMN_NAME_NOT_ABSTINENT_YESTERDAY_BUT_ABSTINENT_TODAY_TRAINING_UUIDS,
    COLUMN_NAME_HIGH_CRAVING_BUT_ABSTINENT_TRAINING_UUIDS,
    COLUMN_NAME_MOTIVATION_WHEN_INACTIVE_TRAINING_UUIDS,
    COLUMN_NAME_MOTIVATION_AFTER_TIME_PERIOD_TRAINING_UUIDS,
    COLUMN_NAME_ACCOMPLISH_RISK_SITUATIONS_TRAINING_UUIDS,
    COLUMN_NAME_PREVENT_RELAPSES_TRAINING_UUIDS,
    COLUMN_NAME_MAXIMUM_NUMBER_OF_NEW_WEIGHTED_TRAINING_SUGGESTIONS_PER_WEEK,
    COLUMN_NAME_IS_CHAT_MODULE_ENABLED,
    COLUMN_NAME_IS_GAMIFICATION_DEACTIVATED
  )

  /**
   * This mirrors columnNamesExcludingIdColumn index by index. Indexes 0 to 3 are stored as they
   * are, 4 to 11 are the converted lists, and 12 to 14 are the weekly suggestion maximum and the
   * two flags.
   */
  override fun getColumnValuesExcludingIdColumn(entity: AppContent): Array<Any?> {
    return arrayOf(
      entity.uuid,
      entity.language,
      entity.introVideoContentBlockUuid,
      entity.initialTrainingUuid,
      AppContent.convertTrainingUuidsToString(json, entity.therapyPlanTrainingUuids),
      AppContent.convertTrainingUuidsToString(json, entity.notAbstinentYesterdayAndTodayTrainingUuids),
      AppContent.convertTrainingUuidsToString(json, entity.notAbstinentYesterdayButAbstinentTodayTrainingUuids),
      AppContent.convertTrainingUuidsToString(json, entity.highCravingButAbstinentTrainingUuids),
      AppContent.convertTrainingUuidsToString(json, entity.motivationWhenInactiveTrainingUuids),
      AppContent.convertTrainingUuidsToString(json, entity.motivationAfterTimePeriodTrainingUuids),
      AppContent.convertTrainingUuidsToString(json, entity.accomplishRiskSituationsTrainingUuids),
      AppContent.convertTrainingUuidsToString(json, entity.preventRelapsesTrainingUuids),
      entity.maximumNumberOfNewWeightedTrainingSuggestionsPerWeek,
      entity.isChatModuleEnabled,
      entity.isGamificationDeactivated
    )
  }

  /**
   * Passes the same json used on write, so the list columns are read back with the instance that
   * wrote them.
   */
  override fun convertSqlQueryResultRowToEntity(sqlQueryResultRow: SqlQueryResultRow): AppContent {
    return AppContent(json, sqlQueryResultRow)
  }

  /**
   * This is a getter with no backing field, so the statement is rebuilt on each access.
   */
  override val createTableSqlStatement: String get() {
    // All eight list columns are NOT NULL, so each list has to convert to a non-null string. The
    // weekly maximum is the only INTEGER column that may be null, and the two flags are stored as
    // INTEGER.
    return """
      CREATE TABLE IF NOT EXISTS $TABLE_NAME (
          _id INTEGER PRIMARY KEY NOT NULL,
          $COLUMN_NAME_UUID TEXT UNIQUE NOT NULL,
          $COLUMN_NAME_LANGUAGE TEXT NOT NULL,
          $COLUMN_NAME_INTRO_VIDEO_CONTENT_BLOCK_UUID TEXT,
          $COLUMN_NAME_INITIAL_TRAINING_UUID TEXT,
          $COLUMN_NAME_THERAPY_PLAN_TRAINING_UUIDS TEXT NOT NULL,
          $COLUMN_NAME_NOT_ABSTINENT_YESTERDAY_AND_TODAY_TRAINING_UUIDS TEXT NOT NULL,
          $COLUMN_NAME_NOT_ABSTINENT_YESTERDAY_BUT_ABSTINENT_TODAY_TRAINING_UUIDS TEXT NOT NULL,
          $COLUMN_NAME_HIGH_CRAVING_BUT_ABSTINENT_TRAINING_UUIDS TEXT NOT NULL,
          $COLUMN_NAME_MOTIVATION_WHEN_INACTIVE_TRAINING_UUIDS TEXT NOT NULL,
          $COLUMN_NAME_MOTIVATION_AFTER_TIME_PERIOD_TRAINING_UUIDS TEXT NOT NULL,
          $COLUMN_NAME_ACCOMPLISH_RISK_SITUATIONS_TRAINING_UUIDS TEXT NOT NULL,
          $COLUMN_NAME_PREVENT_RELAPSES_TRAINING_UUIDS TEXT NOT NULL,
          $COLUMN_NAME_MAXIMUM_NUMBER_OF_NEW_WEIGHTED_TRAINING_SUGGESTIONS_PER_WEEK INTEGER,
          $COLUMN_NAME_IS_CHAT_MODULE_ENABLED INTEGER NOT NULL,
          $COLUMN_NAME_IS_GAMIFICATION_DEACTIVATED INTEGER NOT NULL
      )
    """.trimIndent()
  }

  /**
   * Each constant is both the Kotlin handle and the literal SQL column name. Changing a value
   * renames the column only in tables created afterwards, because IF NOT EXISTS skips existing
   * ones.
   */
  companion object {
    const val TABLE_NAME = "AppContent"

    const val COLUMN_NAME_UUID = "uuid"
    const val COLUMN_NAME_LANGUAGE = "language"
    const val COLUMN_NAME_INTRO_VIDEO_CONTENT_BLOCK_UUID = "introVideoContentBlockUuid"
    const val COLUMN_NAME_INITIAL_TRAINING_UUID = "initialTrainingUuid"
    const val COLUMN_NAME_THERAPY_PLAN_TRAINING_UUIDS = "therapyPlanTrainingUuids"
    const val COLUMN_NAME_NOT_ABSTINENT_YESTERDAY_AND_TODAY_TRAINING_UUIDS = "notAbstinentYesterdayAndTodayTrainingUuids"
    const val COLUMN_NAME_NOT_ABSTINENT_YESTERDAY_BUT_ABSTINENT_TODAY_TRAINING_UUIDS = "notAbstinentYesterdayButAbstinentTodayTrainingUuids"
    const val COLUMN_NAME_HIGH_CRAVING_BUT_ABSTINENT_TRAINING_UUIDS = "highCravingButAbstinentTrainingUuids"
    const val COLUMN_NAME_MOTIVATION_WHEN_INACTIVE_TRAINING_UUIDS = "motivationWhenInactiveTrainingUuids"
    const val COLUMN_NAME_MOTIVATION_AFTER_TIME_PERIOD_TRAINING_UUIDS = "motivationAfterTimePeriodTrainingUuids"
    const val COLUMN_NAME_ACCOMPLISH_RISK_SITUATIONS_TRAINING_UUIDS = "accomplishRiskSituationsTrainingUuids"
    const val COLUMN_NAME_PREVENT_RELAPSES_TRAINING_UUIDS = "preventRelapsesTrainingUuids"
    const val COLUMN_NAME_MAXIMUM_NUMBER_OF_NEW_WEIGHTED_TRAINING_SUGGESTIONS_PER_WEEK =
      "maximumNumberOfNewWeightedTrainingSuggestionsPerWeek"
    const val COLUMN_NAME_IS_CHAT_MODULE_ENABLED = "isChatModuleEnabled"
    const val COLUMN_NAME_IS_GAMIFICATION_DEACTIVATED = "isGamificationDeactivated"
  }
}
