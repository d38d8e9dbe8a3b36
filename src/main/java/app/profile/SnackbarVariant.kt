/*
 * Gives each snackbar severity a fixed card background color, parsed once from hex at load.
 */
package app.profile

import android.graphics.Color

private val green = Color.parseColor("#31af55")
private val red = Color.parseColor("#d56c6c")
private val yellow = Color.parseColor("#eb9e44")
private val blue = Color.parseColor("#36b6bf")

enum class SnackbarVariant(val color: Int) {
    SUCCESS(green),
    ERROR(red),
    WARNING(yellow),
    INFO(blue),
}
