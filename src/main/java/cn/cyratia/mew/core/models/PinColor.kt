/*
 * Fixed pin colours, each parsed from a hex string into an Android colour int when the enum loads.
 */
package cn.cyratia.mew.core.models

import android.graphics.Color

enum class PinColor(val color: Int) {
    BLUE(Color.parseColor("#345BAC")),
    YELLOW(Color.parseColor("#FFB81E")),
    GREEN(Color.parseColor("#73C482")),
    PINK(Color.parseColor("#EDBBB8")),
    RED(Color.parseColor("#EE7171")),
    PURPLE(Color.parseColor("#9396D3")),
}
