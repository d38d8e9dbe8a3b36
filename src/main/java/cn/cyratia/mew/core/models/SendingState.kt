/*
 * Tracks whether an outgoing item is pending, finished or failed.
 */
package cn.cyratia.mew.core.models

enum class SendingState {
    PENDING,
    FINISH,
    FAIL,
}
