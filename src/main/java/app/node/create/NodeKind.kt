/*
 * Declares the three constants BONFIRE, PIVOT and UNDECIDED, with no fields or behavior.
 */
package app.node.create

enum class NodeKind {
    BONFIRE,
    PIVOT,
    UNDECIDED,
}
