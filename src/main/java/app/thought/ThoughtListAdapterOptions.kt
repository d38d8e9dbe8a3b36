/*
 * Options with switches for reactions and the menu, both on by default.
 */
package app.thought

data class ThoughtListAdapterOptions(
    val reactionEnabled: Boolean = true,
    val menuEnabled: Boolean = true
)
