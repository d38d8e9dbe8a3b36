package app.push

import java.util.concurrent.ConcurrentLinkedQueue

class PushTokenQueue {
  /**
   * Shared process-wide; the concurrent queue accepts adds from any thread.
   */
  companion object {
    // Push tokens received from successful registrations.
    val pendingTokens = ConcurrentLinkedQueue<PushToken>()
  }
}
