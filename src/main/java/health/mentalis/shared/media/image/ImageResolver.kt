package health.mentalis.shared.media.image

/**
 * Fixes the resolved image type to a nullable Int for each string key.
 */
interface ImageResolver : BaseImageResolver<Int?>{
}
