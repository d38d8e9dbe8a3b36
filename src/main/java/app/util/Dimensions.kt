package app.util

import android.content.Context
import android.content.res.Resources
import kotlin.math.roundToInt

/** Density-independent pixels to pixels, by the display's density. */
fun dpToPx(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density).roundToInt()

/** The dp value in pixels. */
val Float.dp: Int get() = dpToPx(this)
@JvmName("floatDpToPx") fun Float.dpToPx(): Int = dpToPx(this)

fun dpToPx(dp: Int, context: Context): Int = (dp * context.resources.displayMetrics.density).roundToInt()

/** The status bar's height in pixels, 0 where the system names none. */
val statusBarHeight: Int
    get() = Resources.getSystem().run {
        getIdentifier("status_bar_height", "dimen", "android").let { if (it > 0) getDimensionPixelSize(it) else 0 }
    }
