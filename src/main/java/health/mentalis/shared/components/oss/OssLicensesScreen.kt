/*
 * Contract the license screen meets so that the presenter can push the license list into it.
 */
package health.mentalis.shared.components.oss

import health.mentalis.shared.components.Screen
import health.mentalis.shared.model.OssLicense

interface OssLicensesScreen : Screen {
    fun initialize(licenses: List<OssLicense>)
}
