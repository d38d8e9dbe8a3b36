/*
 * Update outcomes, each paired with a fixed integer code.
 */
package app.routing

enum class UpdateStatus(val code: Int) {
    PENDING(0),
    UP_TO_DATE(1),
    OUTDATED_UPDATE_OPTIONAL(2),
    OUTDATED_UPDATE_REQUIRED(3)
}
