/*
 * Packs two boolean flags into a Pair, keeping them in argument order.
 */
package cn.cyratia.mew.ui.node.home

fun combineBooleanPair(firstEnabled: Boolean, secondEnabled: Boolean) = Pair(firstEnabled, secondEnabled)
