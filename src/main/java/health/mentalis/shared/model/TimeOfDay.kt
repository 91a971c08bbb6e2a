/*
 * Three periods of the day whose declared order gives Morning, Noon and Evening the ordinals 0, 1
 * and 2.
 */
package health.mentalis.shared.model

enum class TimeOfDay {
    Morning, Noon, Evening
}
