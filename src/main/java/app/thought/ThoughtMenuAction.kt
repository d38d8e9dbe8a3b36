/*
 * Lists the fourteen actions a thought menu offers, several as add and remove pairs.
 */
package app.thought

enum class ThoughtMenuAction {
    SHARE,
    COPY_URL,
    PIN,
    DELETE_PIN,
    BOOKMARK,
    DELETE_BOOKMARK,
    MOVE,
    ADD_TO_LIBRARY,
    QUOTE,
    EDIT,
    SINK,
    RESTORE,
    DELETE,
    REPORT
}
