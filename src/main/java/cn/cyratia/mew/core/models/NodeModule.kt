/*
 * A module of a node, with its current level, level cap and upgradable flag.
 */
package cn.cyratia.mew.core.models

data class NodeModule(
    val id: String,
    val modName: String,
    val level: Int,
    val maxLevel: Int,
    val upgradable: Boolean,
)
