/*
 * Declares stimulus access: a non-null lookup by uuid, a list for one stimuli game input config, a
 * bulk insert and a full wipe.
 */
package health.mentalis.shared.database

import health.mentalis.shared.model.database.appcontent.contentblock.input.configurable.Stimulus

interface StimulusDao {

    fun getByUuid(uuid: String): Stimulus

    fun getByStimuliGameInputConfigUuid(stimuliGameInputConfigUuid: String): List<Stimulus>

    fun insertList(stimuli: List<Stimulus>)

    fun deleteAll()

}
