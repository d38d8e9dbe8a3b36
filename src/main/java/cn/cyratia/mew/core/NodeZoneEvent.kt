package cn.cyratia.mew.core

/**
 * data is untyped; readers must cast it according to type.
 */
data class NodeZoneEvent(val type: NodeZoneEventType, val data: Any?) {}
