package messaging

/** The state a chat screen's view model starts in. */
enum class ChatState {
    INITIAL
}
