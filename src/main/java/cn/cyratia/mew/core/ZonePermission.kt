/*
 * Defines five zone permission constants with no fields or behavior of their own.
 */
package cn.cyratia.mew.core

enum class ZonePermission {
    ALLOW,
    BLOCK,

    GUEST,
    DENY,
    TIER,
}
