/*
 * Point in three dimensions whose x, y and z are mutable doubles, serializable through
 * kotlinx.serialization.
 */
package health.mentalis.shared.model

import kotlinx.serialization.Serializable

@Serializable
data class Coordinate(
    var x: Double,
    var y: Double,
    var z: Double,
)
