/*
 * Shows the app's intro video and tracks whether it has been watched. On create it loads the
 * default app content and, if that content names an intro video block, passes the block's uuid,
 * subtitles, resize mode and the content language to the screen. When playback ends, a stored flag
 * decides whether the component just closes or onboarding moves on.
 */
package health.mentalis.shared.components.introduction

import health.mentalis.shared.components.BasePresenter
import health.mentalis.shared.components.ComponentIdentifier
import health.mentalis.shared.database.AppContentDao
import health.mentalis.shared.database.ContentBlockDao
import health.mentalis.shared.model.database.appcontent.contentblock.VideoContentBlock
import health.mentalis.shared.statistics.logger.CoreStatisticEventLogger
import health.mentalis.shared.util.servicelocator.ServiceLocator

class AppIntroVideoPresenter(
    serviceLocator: ServiceLocator,
    screen: AppIntroVideoScreen
) : BasePresenter<AppIntroVideoScreen>(serviceLocator, screen) {

    private val appContentDao: AppContentDao by serviceLocator.get(AppContentDao::class)
    private val contentBlockDao: ContentBlockDao by serviceLocator.get(ContentBlockDao::class)

    companion object {
        val COMPONENT_IDENTIFIER = ComponentIdentifier("AppIntroVideo")
    }

    override val statisticEventLogger: CoreStatisticEventLogger =
        statisticEventLoggerFactory.createCoreStatisticEventLogger(CoreStatisticEventLogger.Component.AppIntroVideoScreen)

    override val componentIdentifier: ComponentIdentifier
        get() = COMPONENT_IDENTIFIER

    override fun create() {
        val primaryContent = appContentDao.getDefault()
        // With no intro video uuid set, nothing is passed to the screen.
        primaryContent.introVideoContentBlockUuid?.let { introVideoContentBlockUuid ->
            val introVideoContentBlock =
                contentBlockDao.getByUuid(introVideoContentBlockUuid) as VideoContentBlock
            screen.setVideo(
                introVideoContentBlock.uuid,
                introVideoContentBlock.subtitles,
                primaryContent.language,
                introVideoContentBlock.resizeMode
            )
        }
    }

    fun onVideoFinished() {
        val introVideoWatched =
            appPreferenceDao.getBoolean("app_intro_video_watched")

        // A missing flag reads as null and counts as not watched. The first completion therefore
        // advances onboarding, and later completions only close the screen.
        if (introVideoWatched == true) {
            screen.finishComponent()
        } else {
            appPreferenceDao.putBoolean(
                "app_intro_video_watched",
                true
            )

            onboardingComponentNavigator.goToNextComponent(this)
        }
    }
}
