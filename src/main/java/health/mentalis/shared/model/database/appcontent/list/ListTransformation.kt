/*
 * Sealed base for stored list transformations, with a factory that turns a REST transformation
 * into the matching stored subclass.
 */
package health.mentalis.shared.model.database.appcontent.list

import health.mentalis.shared.model.rest.appcontent.list.FilterListTransformationRestModel
import health.mentalis.shared.model.rest.appcontent.list.LimitListTransformationRestModel
import health.mentalis.shared.model.rest.appcontent.list.ListTransformationRestModel
import health.mentalis.shared.model.rest.appcontent.list.SortListTransformationRestModel
import kotlinx.serialization.Serializable

@Serializable
sealed class ListTransformation {
    companion object {
        /**
         * Picks the stored subclass by the runtime type of the REST object: filter, sort or limit.
         */
        fun create(listTransformationRestModel: ListTransformationRestModel) =
            when (listTransformationRestModel) {
                is FilterListTransformationRestModel -> FilterListTransformation(listTransformationRestModel)
                is SortListTransformationRestModel -> SortListTransformation(listTransformationRestModel)
                is LimitListTransformationRestModel -> LimitListTransformation(listTransformationRestModel)
            }
    }

    /**
     * Every subclass must supply a uuid; LimitListTransformation takes it from its constructor.
     */
    abstract val uuid: String
}
