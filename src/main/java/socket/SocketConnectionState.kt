package socket

/** 描述 Socket 连接状态的枚举。 */
enum class SocketConnectionState {
    /**
     * Declaration order fixes each constant's ordinal, so reordering changes the ordinal values.
     */
    DISCONNECTED,
    CONNECTING,
    CONNECTED
}
