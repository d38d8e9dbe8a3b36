/*
 * Avatar widget that inflates an image, a button, a border shape and a role tag into itself, so
 * callers can set the picture and mark roles. Construction reads one boolean styled attribute,
 * which widens the border and makes it fully opaque. setUrl loads the picture through Glide.
 * applyState in the companion picks a border colour and a role tag from flags.
 */
package cn.cyratia.mew.ui.widgets

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import cn.cyratia.mew.R
import com.bumptech.glide.Glide
import com.hjq.shape.view.ShapeView
import app.util.dpToPx

class MemberAvatar constructor(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs, -1) {
    val imageView: AppCompatImageView
    val buttonView: AppCompatButton
    val borderView: ShapeView
    val roleTagView: AppCompatImageView

    init {
        val obtainStyledAttributes =
            context.obtainStyledAttributes(attrs, R.styleable.MemberAvatar)
        // Index 0 of the MemberAvatar styleable; false when the attribute is not set.
        val showBorder =
            obtainStyledAttributes.getBoolean(0, false)
        val view: View = LayoutInflater.from(context).inflate(R.layout.v_member_avatar, this, true)
        // Each !! lookup throws during construction if the inflated layout lacks that id.
        imageView = view.findViewById(R.id.iv_avatar)!!
        buttonView = view.findViewById(R.id.btn_avatar)!!
        borderView = view.findViewById(R.id.sv_border)!!
        roleTagView = view.findViewById(R.id.iv_role_tag)!!
        if (showBorder) {
            borderView.shapeDrawableBuilder.B = dpToPx(2.0f)
            borderView.shapeDrawableBuilder.b()
            borderView.alpha = 1.0f
        }
        // Turned off so children may draw beyond this layout's bounds and padding.
        this.clipChildren = false
        this.clipToPadding = false
        obtainStyledAttributes.recycle()
    }

    fun setUrl(url: String?) {
        // The default avatar shows while the load runs; an IllegalStateException from the load is
        // swallowed, leaving the image view as it was.
        try {
            Glide.with(this).load(url).placeholder(R.drawable.default_avatar)
                .into(imageView)
        } catch (e: IllegalStateException) {
        }
    }

    companion object {
        val redColor = Color.parseColor("#ac3434")
        val greenColor = Color.parseColor("#34ac56")
        val blueColor = Color.parseColor("#345aac")
        val tealColor = Color.parseColor("#3E9AAE")
        fun applyState(
            avatar: MemberAvatar,
            showRed: Boolean,
            showMod: Boolean,
            showGreen: Boolean,
            showBlue: Boolean = false,
            showTeal: Boolean = false,
        ) {
            // Only the first true flag in the order teal, blue, green, red colours the border;
            // with none of them set, the border is hidden.
            when {
                showTeal -> {
                    avatar.borderView.shapeDrawableBuilder.let {
                        it.v = tealColor
                        it.b()
                    }
                    avatar.borderView.visibility = View.VISIBLE
                }
                showBlue -> {
                    avatar.borderView.shapeDrawableBuilder.let {
                        it.v = blueColor
                        it.b()
                    }
                    avatar.borderView.visibility = View.VISIBLE
                }
                showGreen -> {
                    avatar.borderView.shapeDrawableBuilder.let {
                        it.v = greenColor
                        it.b()
                    }
                    avatar.borderView.visibility = View.VISIBLE
                }
                showRed -> {
                    avatar.borderView.shapeDrawableBuilder.let {
                        it.v = redColor
                        it.b()
                    }
                    avatar.borderView.visibility = View.VISIBLE
                }
                else -> {
                    avatar.borderView.visibility = View.GONE
                }
            }
            // Alpha and width are set even when the border is hidden: teal gets full alpha at 2
            // dp, anything else 0.4 alpha at 4 dp.
            if (showTeal) {
                avatar.borderView.alpha = 1f
                avatar.borderView.shapeDrawableBuilder.B = dpToPx(2, avatar.context)
            } else {
                avatar.borderView.alpha = 0.4f
                avatar.borderView.shapeDrawableBuilder.B = dpToPx(4, avatar.context)
            }
            avatar.borderView.shapeDrawableBuilder.b()

            // Red wins over showMod. For example, showRed and showGreen both true give a green
            // border at 0.4 alpha and 4 dp, together with the super-moderator tag.
            when {
                showRed -> {
                    avatar.roleTagView.setImageResource(R.drawable.ic_node_member_tag_supermod)
                    avatar.roleTagView.visibility = View.VISIBLE
                }
                showMod -> {
                    avatar.roleTagView.setImageResource(R.drawable.ic_node_member_tag_mod)
                    avatar.roleTagView.visibility = View.VISIBLE
                }
                else -> {
                    avatar.roleTagView.visibility = View.GONE
                }
            }
        }
    }
}
