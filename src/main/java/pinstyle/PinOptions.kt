package pinstyle

import cn.cyratia.mew.core.models.PinColor
import cn.cyratia.mew.core.models.PinIcon

/** The icons and colours a pin can take, in the order the pin dialog's grids show them. */
object PinOptions {
    val icons: List<PinIcon> = PinIcon.values().toList()
    val colors: List<PinColor> = PinColor.values().toList()
}
