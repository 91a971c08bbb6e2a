/*
 * Resolves audio keys to raw resource ids, sending one fixed key to an app-specific sound chosen
 * from AppConfig before the shared name lookup runs.
 */
package health.mentalis.android.media.audio

import health.mentalis.shared.util.servicelocator.get

import health.mentalis.android.media.MediaFileResolver
import health.mentalis.shared.media.audio.AudioResolver
import health.mentalis.shared.util.config.AppConfig
import health.mentalis.shared.util.servicelocator.ServiceLocator

class AudioResolverImpl(
    serviceLocator: ServiceLocator,
): MediaFileResolver(serviceLocator), AudioResolver {

    private val appConfig: AppConfig by serviceLocator.get()

    override fun getAudio(key: String): Int? {
        // The substitute names also pass through getMediaFile.
        // "2ec65620_e52f_46d6_8cac_5ac31ae6925e" is 36 characters long, so it becomes
        // "audio_2ec65620_e52f_46d6_8cac_5ac31ae6925e", while "audio_2000004" and "gong" are
        // looked up as written.
        val id = if (key == "custom_uuid_audio_000000100") {
            when {
                appConfig.isStudySmartApp || appConfig.isAppstinenceApp -> "2ec65620_e52f_46d6_8cac_5ac31ae6925e"
                appConfig.isSleepwellApp -> "audio_2000004"
                else -> "gong"
            }
        } else key

        return getMediaFile(
            key = id,
            mediaPrefix = "audio",
            resourceType = "raw",
        )
    }
}
