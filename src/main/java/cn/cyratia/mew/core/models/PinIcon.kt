/*
 * Maps each pin icon choice to the drawable resource id used to draw it.
 */
package cn.cyratia.mew.core.models

import cn.cyratia.mew.R

enum class PinIcon(val resource: Int) {
    ANNOUNCEMENT(R.drawable.ic_pin_loudspeaker),
    ALERT(R.drawable.ic_pin_alert),
    CHECK(R.drawable.ic_pin_todo),
    THUMB(R.drawable.ic_pin_book),
    HOT(R.drawable.ic_pin_star),
    NEW(R.drawable.ic_pin_hexagon),
}
