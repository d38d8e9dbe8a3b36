/*
 * Enumerates the two expiry modes, TOP_END and AFTER_TIME, visible only inside this module.
 */
package app.thought

internal enum class ExpireMode {
    TOP_END,
    AFTER_TIME,
}
