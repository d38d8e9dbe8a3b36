/*
 * Shows one transient message at a time over the activity's window decor view. Every public show
 * variant ends in showMessage, which inflates or takes the view, and then in showView, which first
 * animates out any message already shown, animates the new view in, and records it in pendingEntry
 * under a fresh UUID. For non-permanent messages, a coroutine in the activity's lifecycle scope
 * waits for the animation plus the display time. It dismisses only if that same entry is still
 * current, and dismissCurrent animates the removal and clears the entry.
 */
package app.profile

import android.annotation.SuppressLint
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.cardview.widget.CardView
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.transition.Fade
import androidx.transition.Slide
import androidx.transition.Transition
import androidx.transition.TransitionManager
import androidx.transition.Visibility
import app.util.dpToPx
import app.util.statusBarHeight
import cn.cyratia.mew.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import androidx.lifecycle.lifecycleScope
import java.util.UUID
import java.util.concurrent.atomic.AtomicReference

class SnackbarController(
    private val activity: ComponentActivity
) {

    /**
     * Records the shown message and its view; the uuid lets a delayed dismissal tell whether its
     * own message is still the one displayed.
     */
    data class Entry(
        val uuid: UUID,
        val message: SnackbarMessage,
        val view: View
    )

    /**
     * Holds the single shown entry, or null when nothing is on screen; dismissCurrent requires it
     * to be non-null.
     */
    private val pendingEntry = AtomicReference<Entry?>()

    /**
     * Builds a PlainTextMessage with the defaults: top placement, slide transition, 500 ms
     * animation, 10dp side and vertical margins, and the variant's color.
     */
    fun showSnack(text: String, variant: SnackbarVariant, duration: Long) {
        val message = SnackbarMessage.PlainTextMessage(
            durationMilliseconds = duration,
            marginBottom = dpToPx(10f),
            marginLeftRight = dpToPx(10f),
            messageText = text,
            color = variant.color
        )
        showMessage(message)
    }

    /**
     * These overloads are aliases that all route into showSnack or showMessage; the ones without a
     * variant use INFO.
     */
    fun show(text: String, variant: SnackbarVariant, duration: Long) = showSnack(text, variant, duration)

    fun show(message: SnackbarMessage) = showMessage(message)

    fun show(text: String, duration: Long) = showInfo(text, duration)

    fun showText(text: String, duration: Long) = showInfo(text, duration)

    fun success(text: String, duration: Long) = showSuccess(text, duration)

    fun error(text: String, duration: Long) = showError(text, duration)

    /**
     * With the 1500 ms default, removal starts 2000 ms after showing, because showView adds the
     * 500 ms animation.
     */
    fun showSuccess(text: String, duration: Long = 1500) {
        showSnack(text, SnackbarVariant.SUCCESS, duration)
    }

    fun showError(text: String, duration: Long = 1500) {
        showSnack(text, SnackbarVariant.ERROR, duration)
    }

    fun showInfo(text: String, duration: Long = 1500) {
        showSnack(text, SnackbarVariant.INFO, duration)
    }

    /**
     * Uses the plain INFO style; no progress indicator is shown.
     */
    fun loading(text: String, duration: Long) = showInfo(text, duration)

    fun showErrorDefault(text: String) {
        showError(text, 1500)
    }

    /**
     * Shows a fixed success text for the default 1500 ms.
     */
    fun showCreateSuccess() {
        showSuccess("创建据点成功")
    }

    @SuppressLint("InflateParams")
    fun showMessage(message: SnackbarMessage) {
        when (message) {
            is SnackbarMessage.PlainTextMessage -> {
                // The template is inflated without a parent; showView supplies the layout params
                // when it adds the view. The template must contain these three ids, or the !!
                // calls throw.
                val inflater = LayoutInflater.from(activity)
                val view = inflater.inflate(R.layout.snack_bar_template_plain_text, null)

                val icon = view.findViewById<ImageView>(R.id.snack_bar_custom_icon)!!
                val layout = view.findViewById<CardView>(R.id.snack_bar_message_container)!!
                val messageTextView = view.findViewById<TextView>(R.id.snack_message)!!
                val message2 = message
                // The icon is made visible only when a drawable is given; otherwise it keeps the
                // template's visibility.
                if (message2.optionalIcon != null) {
                    icon.visibility = View.VISIBLE
                    icon.setImageDrawable(message2.optionalIcon)
                }
                layout.setCardBackgroundColor(message2.color)
                messageTextView.text = message2.messageText
                showView(message, view)
            }
            is SnackbarMessage.CustomMessage -> {
                showView(message, message.content)
            }
        }
    }

    fun showView(message: SnackbarMessage, view: View) {
        // Only one message is kept, so an existing one is animated out before the new one is
        // added.
        if (pendingEntry.get() != null) {
            dismissCurrent()
        }
        // Starting the delayed transition before addView makes the addition animate with the
        // message's fade or slide.
        TransitionManager.beginDelayedTransition(rootLayout, createTransition(message))
        when (message) {
            is SnackbarMessage.PlainTextMessage -> {
                val width = ViewGroup.LayoutParams.MATCH_PARENT
                val height = dpToPx(70F)
                val layoutParams = FrameLayout.LayoutParams(width, height)
                // The status bar height is added to the message margin and applied on the
                // placement side; e.g. a 72px status bar plus a 30px margin gives a 102px top
                // margin.
                val bottomMargin = statusBarHeight + message.marginBottom
                val left = message.marginLeftRight
                val top = if (message.placement == SnackbarMessage.PLACEMENT_TOP) bottomMargin else 0
                val right = message.marginLeftRight
                val bottom = if (message.placement == SnackbarMessage.PLACEMENT_BOTTOM) bottomMargin else 0
                layoutParams.setMargins(left, top, right, bottom)
                // Any placement other than PLACEMENT_BOTTOM anchors the message to the top.
                layoutParams.gravity = if (message.placement == SnackbarMessage.PLACEMENT_BOTTOM) Gravity.BOTTOM else Gravity.TOP
                rootLayout.addView(view, layoutParams)
            }
            is SnackbarMessage.CustomMessage -> {
                // Custom views get no margins or gravity here; they are added with their own or
                // default layout params.
                rootLayout.addView(view)
            }
        }
        // A fresh UUID per show lets older timers see that their message has been replaced.
        val uuid = UUID.randomUUID()
        pendingEntry.set(Entry(uuid, message, view))
        if (message.durationMilliseconds != SnackbarMessage.PERMANENT) {
            activity.lifecycleScope.launch {
                // The wait covers the entry animation plus the display time; e.g. 500 + 1500 means
                // removal begins 2000 ms after showing.
                val waitTime = message.animationDuration + message.durationMilliseconds
                delay(waitTime)
                if (isActive) {
                    val entry = pendingEntry.get()
                    // 只有当前显示的仍是这条消息时才注销
                    if (entry?.uuid == uuid) {
                        dismissCurrent()
                    }
                }
            }
        }
    }

    /**
     * Messages are added directly to the decor view, so they overlay all of the activity's
     * content.
     */
    private val rootLayout: FrameLayout
        get() = activity.window.decorView as FrameLayout

    /** Takes down the shown message, if any. */
    fun hide() {
        if (pendingEntry.get() != null) dismissCurrent()
    }

    /**
     * Callers check pendingEntry first; if there is no entry, the !! throws.
     */
    private fun dismissCurrent() {
        val pending = pendingEntry.get()!!
        val message = pending.message
        val view = pending.view
        // The view leaves with the same fade or slide it entered with.
        TransitionManager.beginDelayedTransition(rootLayout, createTransition(message))
        rootLayout.removeView(view)
        pendingEntry.set(null)
    }

    /**
     * Returns a Fade, or a Slide toward the placement edge; any unknown transition or placement
     * code throws NoWhenBranchMatchedException. The duration is animationDuration, with a
     * fast-out-slow-in curve.
     */
    fun createTransition(message: SnackbarMessage): Transition {
        val transition: Visibility = when (message.transition) {
            SnackbarMessage.TRANSITION_FADE -> {
                Fade()
            }
            SnackbarMessage.TRANSITION_SLIDE -> {
                Slide().apply {
                    slideEdge = when (message.placement) {
                        SnackbarMessage.PLACEMENT_TOP -> Gravity.TOP
                        SnackbarMessage.PLACEMENT_BOTTOM -> Gravity.BOTTOM
                        else -> throw NoWhenBranchMatchedException()
                    }
                }
            }
            else -> throw NoWhenBranchMatchedException()
        }
        transition.apply {
            setDuration(message.animationDuration)
            setInterpolator(FastOutSlowInInterpolator())
        }
        return transition
    }
}
