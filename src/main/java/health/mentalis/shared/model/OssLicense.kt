/*
 * Immutable record of one library's name, author, license name and license URL.
 */
package health.mentalis.shared.model

data class OssLicense(
    val libraryName: String,
    val libraryAuthor: String,
    val licenseName: String,
    val licenseUrl: String,
)
