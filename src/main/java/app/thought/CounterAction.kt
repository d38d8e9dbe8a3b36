/*
 * Enumerates two counter actions, INCREMENT and CLEAR, with no data or behavior attached.
 */
package app.thought

enum class CounterAction {
    INCREMENT,
    CLEAR
}
