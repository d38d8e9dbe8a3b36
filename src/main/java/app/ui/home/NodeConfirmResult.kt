package app.ui.home

/**
 * Outcome that resumes the acknowledgement step in NodeCreateClickHandler.
 */
internal enum class NodeConfirmResult {
  PROCEED,
  CANCELLED
}
