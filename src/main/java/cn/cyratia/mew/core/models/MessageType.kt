/*
 * Integer codes for message kinds, held as compile-time constants.
 */
package cn.cyratia.mew.core.models

object MessageType {
    const val DEFAULT: Int = 0;
    const val SYSTEM: Int = 1;
    const val SHARE: Int = 2;
}
