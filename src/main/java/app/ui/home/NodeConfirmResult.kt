/*
 * Result type of the continuation that NodeCreateClickHandler waits on for the acknowledgement
 * dialog.
 */
package app.ui.home

enum class NodeConfirmResult {
  PROCEED,
  CANCELLED
}
