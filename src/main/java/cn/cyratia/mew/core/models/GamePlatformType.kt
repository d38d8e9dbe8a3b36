/*
 * Holds four compile-time string constants, each naming a game platform in lowercase.
 */
package cn.cyratia.mew.core.models

object GamePlatformType {
    const val STEAM = "steam"
    const val SWITCH = "switch"
    const val PSN = "psn"
    const val XBOX = "xbox"
}
