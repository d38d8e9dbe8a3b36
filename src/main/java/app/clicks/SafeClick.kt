package app.clicks

import android.view.View
import com.blankj.utilcode.util.ClickUtils

/**
 * A click listener that ignores repeated taps in quick succession (utilcode's single debouncing).
 */
fun View.setOnSafeClickListener(listener: (View) -> Unit) =
    ClickUtils.applySingleDebouncing(this) { listener(it) }
