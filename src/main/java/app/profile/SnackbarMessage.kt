/*
 * Describes what SnackbarController shows and how. Every message carries its animation length,
 * placement, transition kind and display time. PlainTextMessage is inflated by the controller from
 * a template, which uses its margins, color, text and optional icon; CustomMessage supplies a
 * ready view. The companion factories build common plain-text messages with 1500 ms display and
 * 10dp margins.
 */
package app.profile

import android.graphics.drawable.Drawable
import android.view.View
import app.util.dpToPx

abstract class SnackbarMessage {
    abstract val animationDuration: Long
    abstract val placement: Int
    abstract val transition: Int
    abstract val durationMilliseconds: Long

    companion object {
        /**
         * Sentinel for durationMilliseconds: the controller schedules no removal, so the message
         * stays until it is replaced or hidden.
         */
        const val PERMANENT = -1L

        /**
         * Placement and transition codes are plain Ints, and createTransition throws for any value
         * outside these constants.
         */
        const val PLACEMENT_TOP = 1
        const val PLACEMENT_BOTTOM = 2

        const val TRANSITION_SLIDE = 2
        const val TRANSITION_FADE = 1

        fun createSuccess(text: String): SnackbarMessage {
            return PlainTextMessage(
                durationMilliseconds = 1500,
                marginBottom = dpToPx(10f),
                marginLeftRight = dpToPx(10f),
                messageText = text,
                color = SnackbarVariant.SUCCESS.color
            )
        }

        fun createRateLimited(): SnackbarMessage {
            return PlainTextMessage(
                durationMilliseconds = 1500,
                marginBottom = dpToPx(10f),
                marginLeftRight = dpToPx(10f),
                messageText = "操作过于频繁，请稍后再试",
                color = SnackbarVariant.WARNING.color
            )
        }

        fun createError(text: String): SnackbarMessage {

            return PlainTextMessage(
                durationMilliseconds = 1500,
                marginBottom = dpToPx(10f),
                marginLeftRight = dpToPx(10f),
                messageText = text,
                color = SnackbarVariant.ERROR.color
            )
        }

    }

    /**
     * The defaults slide the message in from the top over 500 ms.
     */
    data class PlainTextMessage(
        override val animationDuration: Long = 500,
        override val placement: Int = PLACEMENT_TOP,
        override val transition: Int = TRANSITION_SLIDE,
        override val durationMilliseconds: Long,
        val marginBottom: Int,
        val marginLeftRight: Int,
        val color: Int,
        val messageText: String,
        val optionalIcon: Drawable? = null,
    ) : SnackbarMessage()

    data class CustomMessage(
        override val animationDuration: Long,
        override val placement: Int,
        override val transition: Int,
        override val durationMilliseconds: Long,
        val content: View,
    ) : SnackbarMessage()
}
