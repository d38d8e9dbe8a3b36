/*
 * A three-dot loading indicator driven by a coroutine loop that shifts the brightest dot each
 * period. Detaching cancels a running loop, and attaching restarts it.
 */
package cn.cyratia.mew.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import cn.cyratia.mew.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class LoadingIndicatorView(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs, 0, 0) {

    /**
     * This is lazy because the children exist only after init inflates the layout. It must not be
     * touched before that.
     */
    private val views: List<View> by lazy { listOf<View>(findViewById<View>(R.id.indicator_left)!!,
        findViewById<View>(R.id.indicator_center)!!,
        findViewById<View>(R.id.indicator_right)!!) }

    /**
     * The delay in milliseconds between steps. It is 600 by default and can be overridden by the
     * view's styled attribute.
     */
    private var animationDuration: Int = 600

    var animationJob: Job? = null

    /**
     * Set only when a running animation is cancelled by detaching, so that attaching resumes it.
     * Views that never started are not auto-started.
     */
    private var restartOnAttach = false

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (restartOnAttach) {
            restartOnAttach = false
            startAnimation()
        }
    }

    override fun onDetachedFromWindow() {
        if (animationJob?.isActive == true) {
            animationJob?.cancel()
            restartOnAttach = true
        }
        super.onDetachedFromWindow()
    }

    init {
        attrs?.let {
            val attributes = context.theme.obtainStyledAttributes(
                attrs,
                R.styleable.LoadingIndicatorView, 0, 0
            )
            animationDuration =
                attributes.getInt(0, animationDuration)
            attributes.recycle()
        }

        View.inflate(this.context, R.layout.loading_indicator, this)
    }

    /**
     * Starts animation
     */
    fun startAnimation() {
        // Cancelling any earlier job keeps two loops from writing alphas at once.
        animationJob?.cancel()
        restartOnAttach = false
        // MainScope runs on the main thread, so the alpha changes are made on the UI thread.
        // Cancellation comes only from here or from detaching.
        animationJob = MainScope().launch {
            while (isActive) {
                // The dot at full alpha moves center, then right, then left, then back. For
                // example, left at 1.0 gives 0.6, 1.0, 0.6. If no dot is exactly 1.0, indexOfFirst
                // returns -1, no branch matches, and the alphas stay as they are.
                when(this@LoadingIndicatorView.views.indexOfFirst { it.alpha == 1F }) {
                    0 -> {
                        this@LoadingIndicatorView.views[0].alpha = 0.6F
                        this@LoadingIndicatorView.views[1].alpha = 1.0F
                        this@LoadingIndicatorView.views[2].alpha = 0.6F
                    }
                    1 -> {
                        this@LoadingIndicatorView.views[0].alpha = 0.2F
                        this@LoadingIndicatorView.views[1].alpha = 0.6F
                        this@LoadingIndicatorView.views[2].alpha = 1.0F
                    }
                    2 -> {
                        this@LoadingIndicatorView.views[0].alpha = 1.0F
                        this@LoadingIndicatorView.views[1].alpha = 0.6F
                        this@LoadingIndicatorView.views[2].alpha = 0.2F
                    }
                }
                delay(animationDuration.toLong())
            }
        }
    }

}
