/*
 * Two node kinds, each paired with a lowercase string label.
 */
package cn.cyratia.mew.core.models

enum class NodeType(val label: String) {
    Bonfire("bonfire"),
    Pivot("pivot");
}
