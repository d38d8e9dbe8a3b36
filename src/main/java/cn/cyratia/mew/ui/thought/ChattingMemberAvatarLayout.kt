/*
 * A frame layout that shows a row of overlapping rounded avatar images next to a loading
 * indicator. Assigning avatars rebuilds the row from URLs loaded with Glide. Assigning
 * lifecycleOwner moves one shared observer onto that owner's lifecycle, so the indicator's
 * animation follows the owner. Construction inflates the layout, finds both child views and starts
 * the animation before any owner is attached.
 */
package cn.cyratia.mew.ui.thought

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import cn.cyratia.mew.R
import cn.cyratia.mew.widgets.LoadingIndicatorView
import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.CornerFamily
import com.google.android.material.shape.ShapeAppearanceModel
import app.util.dp

class ChattingMemberAvatarLayout(
    context: Context,
    attrs: AttributeSet?,
) : FrameLayout(context, attrs, 0, 0) {
    private var loadingIndicator: LoadingIndicatorView? = null
    /**
     * Each assignment clears the container and recreates one image view per URL, in list order. An
     * empty list leaves the row blank.
     */
    var avatars: List<String> = emptyList()
        set(value) {
            field = value
            avatarContainer?.let { container ->
                container.removeAllViews()
                value.forEachIndexed { index, s ->
                    val iv = ShapeableImageView(context)
                    // A 12dp corner radius on a 24dp-square image gives a circle.
                    iv.shapeAppearanceModel = ShapeAppearanceModel.builder().setAllCorners(
                        CornerFamily.ROUNDED,
                        12f.dp.toFloat()
                    ).build()
                    if (iv.isAttachedToWindow){
                        val lp = iv.layoutParams as MarginLayoutParams
                        lp.width = 24f.dp
                        lp.height = 24f.dp
                        if (index != 0) lp.setMargins(-10f.dp,0,0,0)
                        iv.layoutParams = lp
                    }else{
                        // Sizing waits for attach, by which point addView has given the view the
                        // container's margin-capable params, which the cast requires.
                        iv.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener{
                            override fun onViewAttachedToWindow(v: View) {
                                // Removing itself first makes the sizing run once per image view.
                                iv.removeOnAttachStateChangeListener(this)
                                val lp = iv.layoutParams as MarginLayoutParams
                                lp.width = 24f.dp
                                lp.height = 24f.dp
                                // Overlaps each avatar after the first by 10dp, so each adds 14dp.
                                // Three avatars span 24 + 14 + 14 = 52dp.
                                if (index != 0) lp.setMargins(-10f.dp,0,0,0)
                                iv.layoutParams = lp
                            }

                            override fun onViewDetachedFromWindow(v: View) {
                                Unit
                            }

                        })
                    }
                    // An empty URL loads the default avatar directly. Otherwise the default is
                    // only a placeholder while the URL loads.
                    if (s.isEmpty()) {
                        Glide.with(this).load(R.drawable.default_avatar).into(iv)
                    } else {
                        Glide.with(this).load(s).placeholder(R.drawable.default_avatar).into(iv)
                    }
                    avatarContainer!!.addView(iv)
                }
            }
        }
    /**
     * The observer is removed from the previous owner before it is added to the new one, so only
     * one lifecycle drives the indicator. Setting null detaches it entirely.
     */
    var lifecycleOwner: LifecycleOwner?=null
        set(value) {
            field?.lifecycle?.removeObserver(observer)
            field = value
            field?.lifecycle?.addObserver(observer)
        }
    private var avatarContainer: LinearLayoutCompat? = null

    /**
     * ON_CREATE and ON_DESTROY cancel the indicator's animation job, while ON_START and ON_RESUME
     * restart it.
     */
    private val observer = object : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
        fun onCreate() {
            loadingIndicator?.animationJob?.cancel()
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        fun onStart() {
            loadingIndicator?.startAnimation()
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        fun onResume() {
            loadingIndicator?.startAnimation()
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun onDestroy() {
            loadingIndicator?.animationJob?.cancel()
        }
    }
    init {
         val root = View.inflate(context,R.layout.layout_chatting_member_avatar, this)
        avatarContainer = root.findViewById<LinearLayoutCompat>(R.id.ll_avatars)
        loadingIndicator = root.findViewById<LoadingIndicatorView>(R.id.loading_indicator)
        // Animation begins immediately, independent of any lifecycle owner.
        loadingIndicator!!.startAnimation()
    }
}
