/*
 * Integer codes for the two kinds of node application: join and speak.
 */
package cn.cyratia.mew.core.models

object NodeApplyType {
    const val JOIN: Int = 0
    const val SPEAK: Int = 1
}
