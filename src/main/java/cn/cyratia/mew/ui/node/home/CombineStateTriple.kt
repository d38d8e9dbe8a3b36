/*
 * Packs two pin flags and a tab type string into one Triple, the shape
 * NodeHomePinVisibilityCollector reads.
 */
package cn.cyratia.mew.ui.node.home

fun combineStateTriple(
    firstPinEnabled: Boolean,
    secondPinEnabled: Boolean,
    tabSelectedType: String
) = Triple(firstPinEnabled, secondPinEnabled, tabSelectedType)
