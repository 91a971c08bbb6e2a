/*
 * Resolves video keys to raw resource ids. Six fixed keys are redirected to substitute videos
 * chosen from AppConfig, and every other key goes through the shared name lookup with the "video"
 * prefix.
 */
package health.mentalis.android.media.video

import health.mentalis.shared.util.servicelocator.get

import health.mentalis.android.media.MediaFileResolver
import health.mentalis.shared.media.video.VideoResolver
import health.mentalis.shared.util.config.AppConfig
import health.mentalis.shared.util.servicelocator.ServiceLocator

class VideoResolverImpl(
    serviceLocator: ServiceLocator,
): MediaFileResolver(serviceLocator), VideoResolver {

    private val appConfig: AppConfig by serviceLocator.get()

    override fun getVideo(key: String): Int? {
        // Five keys share one target and "custom_uuid_video_000000200" has its own. When AppConfig
        // flags StudySmart or Appstinence, both groups point at the same video; otherwise they
        // split between the vertical and horizontal test videos.
        return when (key) {
            "custom_uuid_video_000000400",
            "custom_uuid_video_000000300",
            "custom_uuid_video_000000405",
            "custom_uuid_video_000000500",
            "custom_uuid_video_000000100" -> {
                if (appConfig.isStudySmartApp || appConfig.isAppstinenceApp) {
                    // This name is 36 characters long, so getMediaFile rewrites it to
                    // "video_1ca520ae_bcbd_4b2b_82e8_7bfdf1c3d4b4", while "video_test_vertical" is
                    // used as is.
                    getMediaFile("1ca520ae_bcbd_4b2b_82e8_7bfdf1c3d4b4", "video", "raw")
                } else {
                    getMediaFile("video_test_vertical", "video", "raw")
                }
            }
            "custom_uuid_video_000000200" -> {
                if (appConfig.isStudySmartApp || appConfig.isAppstinenceApp) {
                    getMediaFile("1ca520ae_bcbd_4b2b_82e8_7bfdf1c3d4b4", "video", "raw")
                } else {
                    getMediaFile("video_test_horizontal", "video", "raw")
                }
            }
            else -> getMediaFile(
                key = key,
                mediaPrefix = "video",
                resourceType = "raw",
            )
        }
    }

}
