package app.actions

/**
 * Topic (channel) calls; no caller reaches them through this holder yet.
 */
class ChannelActions
