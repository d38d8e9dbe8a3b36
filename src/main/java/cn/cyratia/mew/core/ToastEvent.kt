package cn.cyratia.mew.core

/** Posted on the EventBus to have the screen in front show text as a toast. */
data class ToastEvent(val text: String)
