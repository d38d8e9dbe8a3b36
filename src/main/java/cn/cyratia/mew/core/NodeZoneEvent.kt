package cn.cyratia.mew.core

/**
 * data is untyped; readers must cast it according to type.
 */
data class NodeZoneEvent(val type: Type, val data: Any?) {
    // Callers pass the 1-based position of the type.
    constructor(type: Int, data: Any?) : this(Type.values()[type - 1], data)

    enum class Type { TOPIC_CHANGED, UPDATED, SUNK, UNSUNK }
}
