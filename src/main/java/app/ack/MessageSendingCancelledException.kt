package app.ack

/**
 * Thrown by MessageSendingTask.send when the task was cancelled before its message request.
 */
class MessageSendingCancelledException : Exception()
