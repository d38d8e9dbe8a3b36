/*
 * Integer codes that separate image (1) from video (2) kinds.
 */
package cn.cyratia.mew.core.models

object VolcType {
    const val IMAGE = 1
    const val VIDEO = 2
}
