/*
 * Holds mutable settings for a swipe-to-dismiss dialog: content given as a View or a layout
 * resource, fling velocity, overlay colour, callbacks and oscillation.
 */
package app.ui.common

import android.graphics.Color
import android.view.View

data class SwipeDismissDialogParams(
    var view: View? = null,
    var layoutRes: Int = 0,

    var flingVelocity: Float = 0.1f,
    var overlayColor: Int = Color.parseColor("#80444444"),
    var onSwipeDismissListener: ((View, SwipeDirection) -> Unit)? = null,
    var onCancelListener: ((View) -> Unit)? = null,

    var horizontalOscillation: Float = 15f,
    var dismissOnCancel: Boolean = true,
)
