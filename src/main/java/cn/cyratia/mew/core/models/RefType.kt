/*
 * Integer constants for reference kinds; UNKNOWN is -1 and the rest run consecutively from 0 to 9.
 */
package cn.cyratia.mew.core.models

object RefType {
    const val UNKNOWN = -1
    const val USER = 0
    const val NODE = 1
    const val MESSAGE = 2
    const val THOUGHT = 3
    const val COMMENT = 4
    const val TOPIC = 5
    const val ROLE = 6
    const val QUESTION = 7
    const val LIBRARY = 8
    const val NODE_SEARCH_KEYWORD = 9
}
