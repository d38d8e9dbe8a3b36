/*
 * Top-level accessor that defers to TypingChannel's companion lazy for the shared instance.
 */
package app.ack

private val typingChannelLazy = lazy { TypingChannel.lazyInstance.value }

fun getTypingChannel() = typingChannelLazy.value
