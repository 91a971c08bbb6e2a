package health.mentalis.shared.media.image

/**
 * Fixes the resolved image type to Int for each string key.
 */
interface ImageResolver : BaseImageResolver<Int>{
}
