/*
 * Compose modes, each paired with a fixed integer code from 0 to 2.
 */
package app.thought.compose

enum class ComposeMode(val code: Int) {
    DRAFT(0),
    EDIT(1),
    QUOTE(2)
}
