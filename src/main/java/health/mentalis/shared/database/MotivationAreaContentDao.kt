/*
 * Declares access to motivation area contents by uuid or by owning app content, bulk insert and a
 * full wipe, plus the nullable date-time of the latest content for an app content.
 */
package health.mentalis.shared.database

import com.soywiz.klock.DateTimeTz

import health.mentalis.shared.model.database.appcontent.MotivationAreaContent

interface MotivationAreaContentDao {
    fun getByUuid(uuid: String): MotivationAreaContent?

    fun getByAppContent(appContentUuid: String): List<MotivationAreaContent>

    fun insertList(motivationAreaContents: List<MotivationAreaContent>)

    fun deleteAll()

    fun getDateTimeOfLatestMotivationAreaContentByAppContent(appContentUuid: String): DateTimeTz?
}
