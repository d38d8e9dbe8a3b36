/*
 * Shows one card centered on a colored overlay and turns a drag on the card into either a
 * dismissal or a spring back. Touches on the card go to onCardTouch, which records the start
 * point, moves and tilts the card, and on release picks swipeAway or an animated return. swipeAway
 * ends in the swipe listener and then dismiss. A tap on the overlay goes through close instead.
 * Attaching and detaching the view call dispatchCreate and dispatchDestroy, which subclasses can
 * fill in.
 */
package cn.cyratia.mew.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import app.ui.common.SwipeDirection
import app.ui.common.SwipeDismissDialogParams
import kotlin.math.abs

/**
 * A full-window overlay holding one card. Dragging the card away far or fast enough dismisses it,
 * a tap on the overlay cancels it. The host adds it to the WindowManager itself.
 */
@SuppressLint("ViewConstructor")
open class SwipeDismissDialog(context: Context, private val params: SwipeDismissDialogParams) : FrameLayout(context) {
    /**
     * A supplied view is used as is. Otherwise layoutRes is inflated with this as parent only to
     * get layout params, and the view is added in init.
     */
    val contentView: View = params.view ?: LayoutInflater.from(context).inflate(params.layoutRes, this, false)

    /**
     * Screen coordinates of the finger at ACTION_DOWN; every move is measured from here.
     */
    private var downX = 0f
    private var downY = 0f
    /**
     * Set only between ACTION_DOWN and ACTION_UP or ACTION_CANCEL and null otherwise, so events
     * with no preceding down skip velocity tracking.
     */
    private var velocityTracker: VelocityTracker? = null

    init {
        setBackgroundColor(params.overlayColor)
        // The card keeps its own width and height but is always centered; with no layout params it
        // wraps its content.
        addView(contentView, LayoutParams(contentView.layoutParams ?: LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)).apply {
            gravity = Gravity.CENTER
        })
        setOnClickListener { close() }
        // A clickable card keeps taps on it from reaching the overlay's close listener.
        contentView.isClickable = true
        contentView.setOnTouchListener { view, event -> onCardTouch(view, event) }
    }

    private fun onCardTouch(view: View, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Raw screen coordinates stay fixed while the card translates, so their difference
                // is the real finger travel.
                downX = event.rawX
                downY = event.rawY
                velocityTracker = VelocityTracker.obtain().also { it.addMovement(event) }
            }
            MotionEvent.ACTION_MOVE -> {
                velocityTracker?.addMovement(event)
                view.translationX = event.rawX - downX
                view.translationY = event.rawY - downY
                // The card tilts with the horizontal drag, up to horizontalOscillation degrees.
                view.rotation = params.horizontalOscillation * (view.translationX / width.coerceAtLeast(1))
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                val tracker = velocityTracker
                tracker?.addMovement(event)
                // A unit of 1 makes the velocities pixels per millisecond, the unit they are
                // compared with flingVelocity in.
                tracker?.computeCurrentVelocity(1)
                val vx = tracker?.xVelocity ?: 0f
                val vy = tracker?.yVelocity ?: 0f
                tracker?.recycle()
                velocityTracker = null
                val dx = view.translationX
                val dy = view.translationY
                // Far means beyond a third of the overlay: on a 1080-pixel-wide window, abs(dx)
                // over 360.
                val far = abs(dx) > width / 3f || abs(dy) > height / 3f
                val fast = abs(vx) > params.flingVelocity || abs(vy) > params.flingVelocity
                // A cancelled gesture never dismisses; it only springs back.
                if (event.actionMasked == MotionEvent.ACTION_UP && (far || fast)) {
                    // Ties count as horizontal: dx 200 and dy -200 give RIGHT.
                    val direction = if (abs(dx) >= abs(dy)) {
                        if (dx < 0) SwipeDirection.LEFT else SwipeDirection.RIGHT
                    } else {
                        if (dy < 0) SwipeDirection.TOP else SwipeDirection.BOTTOM
                    }
                    swipeAway(view, direction)
                } else {
                    view.animate().translationX(0f).translationY(0f).rotation(0f).start()
                }
                // A release within one pixel of the start counts as a tap and is passed on to the
                // card's click handling.
                if (abs(dx) < 1f && abs(dy) < 1f) view.performClick()
            }
        }
        // Consuming every event keeps the whole gesture on the card.
        return true
    }

    private fun swipeAway(view: View, direction: SwipeDirection) {
        // Only the swipe axis moves a full overlay width or height off center; the other axis
        // stays where the drag left it.
        val toX = when (direction) {
            SwipeDirection.LEFT -> -width.toFloat()
            SwipeDirection.RIGHT -> width.toFloat()
            else -> view.translationX
        }
        val toY = when (direction) {
            SwipeDirection.TOP -> -height.toFloat()
            SwipeDirection.BOTTOM -> height.toFloat()
            else -> view.translationY
        }
        // The listener sees the card after it has left the screen and before the dialog is
        // removed.
        view.animate().translationX(toX).translationY(toY).withEndAction {
            params.onSwipeDismissListener?.invoke(view, direction)
            dismiss()
        }.start()
    }

    /** Cancels the dialog: the cancel listener runs, and the dialog goes unless dismissOnCancel is off. */
    fun close() {
        params.onCancelListener?.invoke(this)
        if (params.dismissOnCancel) dismiss()
    }

    /** Takes the dialog off the window. */
    fun dismiss() {
        // Skipping the removal when already detached makes a repeated dismiss do nothing.
        if (isAttachedToWindow) {
            (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).removeView(this)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        dispatchCreate()
    }

    override fun onDetachedFromWindow() {
        // Subclass cleanup runs before the view finishes detaching.
        dispatchDestroy()
        super.onDetachedFromWindow()
    }

    /** Called once the dialog is on the window. */
    open fun dispatchCreate() {}

    /** Called when the dialog leaves the window. */
    open fun dispatchDestroy() {}
}
