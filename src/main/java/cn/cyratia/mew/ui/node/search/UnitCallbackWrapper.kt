/*
 * Wraps a no-argument callback and forwards invoke to it by delegation.
 */
package cn.cyratia.mew.ui.node.search

class UnitCallbackWrapper(private val callback: () -> Unit) :
    (() -> Unit) by callback
