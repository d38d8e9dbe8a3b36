package cn.cyratia.mew.core

/**
 * Equality compares type only, its single property.
 */
data class CoreEvent(
    public val type: CoreEventType
)
