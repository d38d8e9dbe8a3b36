/*
 * Parses a fixed hex color string into an `Int` color on every invocation.
 */
package app.parcel

import android.graphics.Color

internal object LightGrayColorProvider : () -> Int {
    override fun invoke(): Int = Color.parseColor("#EDEDED")
}
