/*
 * Declares single and batch lookup of competences by uuid, lookup by app content, bulk insert and
 * full clearing.
 */
package health.mentalis.shared.database

import health.mentalis.shared.model.database.appcontent.Competence

interface CompetenceDao {
    fun getByUuid(uuid: String): Competence
    fun getByUuids(uuids: List<String>): List<Competence>
    fun getByAppContent(appContentUuid: String): List<Competence>
    fun insertList(competences: List<Competence>)
    fun deleteAll()
}
