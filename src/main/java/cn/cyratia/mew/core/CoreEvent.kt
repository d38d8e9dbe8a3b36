package cn.cyratia.mew.core

/**
 * Equality compares type only, its single property.
 */
data class CoreEvent(
    public val type: CoreEventType = CoreEventType.FIRST_LOGIN_FAILED
)

enum class CoreEventType { FIRST_LOGIN_FAILED }
