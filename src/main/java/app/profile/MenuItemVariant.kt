/*
 * Maps each menu item variant to a color int parsed once at load.
 */
package app.profile

import android.graphics.Color

val defaultColor = Color.parseColor("#000000")
val destroyColor = Color.parseColor("#ff6565")

enum class MenuItemVariant(val color: Int) {
    DEFAULT(defaultColor),
    DESTROY(destroyColor);
}
