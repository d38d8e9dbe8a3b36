/*
 * Rounded-corner grid showing up to four images. Setting images grows a pool of image buttons as
 * needed, loads each string with Glide and re-adds one child per image. onLayout then places the
 * children in one of four fixed arrangements, using the size cached in onSizeChanged. Drawing
 * clips the children to a rounded path and strokes a rounded border over them. Each button gets a
 * GalleryItemClickListener built with this view and its index.
 */
package cn.cyratia.mew.ui.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.content.ContextCompat
import cn.cyratia.mew.R
import com.bumptech.glide.Glide
import views.GalleryItemClickListener
import app.profile.PaintProvider
import app.profile.RadiusProvider
import app.profile.RectProvider
import app.profile.SizeOrPathProvider
import app.profile.StrokePaintProvider

class GalleryView(context: Context, attrs: AttributeSet?): ViewGroup(
  context, attrs, -1
) {
  /**
   * The pool only grows, so buttons beyond the current image count stay here unused and are reused
   * later.
   */
  private val imageViews: ArrayList<AppCompatImageButton> = ArrayList<AppCompatImageButton>()
  /**
   * Last size from onSizeChanged, used by onLayout.
   */
  private var width: Int = 0
  private var height: Int = 0
  var images: List<String> = emptyList()
    set(value) {
      val size = value.size
      // At most four images are shown
      field = value.subList(0, if (size > 4) 4 else size)
      val size2 = this.images.size
      val size3 = this.imageViews.size
      // Only the shortfall is created, e.g. 3 pooled buttons and 4 images create one more.
      if (size2 > size3) {
          val currSize3 = size3
          repeat(size2 - currSize3) { it ->
            val appCompatImageButton = AppCompatImageButton(context, null)
            appCompatImageButton.scaleType = ImageView.ScaleType.CENTER_CROP
            appCompatImageButton.setPadding(0, 0, 0, 0)
            appCompatImageButton.setBackground(null)
            // setForeground on a plain View needs API 23, so older devices get no ripple.
            if (Build.VERSION.SDK_INT >= 23) {
              appCompatImageButton.setForeground(ContextCompat.getDrawable(appCompatImageButton.context, R.drawable.ripple))
            }
            imageViews.add(appCompatImageButton)
          }
      }
      // All children are removed and the first size4 pooled buttons re-added in order, so child
      // index equals image index. An empty list leaves no children.
      removeAllViews()
      val size4 = this.images.size
      for (i: Int in 0 until size4) {
        val imageBtn = this.imageViews.get(i)
        val str = this.images.get(i)
        Glide.with(this)
          .load(str)
          .placeholder(ColorDrawable(Color.parseColor("#d1d5db")))
          .into(imageBtn)
        imageBtn.setOnClickListener(GalleryItemClickListener(this, i))
        this.addView(imageBtn)
      }
      requestLayout()
    }
  var onClickImageView: ((Int) -> Unit)? = null
  private val rect: RectF by lazy { RectProvider.RECT_PROVIDER() as RectF }
  private val path: Path by lazy { StrokePaintProvider.PATH_PROVIDER() as Path }
  private val radius: Float by lazy { RadiusProvider.RADIUS_PROVIDER() as Float }
  private val gap: Int by lazy { SizeOrPathProvider.SIZE_PROVIDER() as Int }
  private val paint: Paint by lazy { PaintProvider.BORDER_PAINT_PROVIDER() as Paint }

  /**
   * Children are drawn inside the clip. The canvas is then restored so the border stroke is drawn
   * unclipped on top.
   */
  override fun dispatchDraw(canvas: Canvas) {
    canvas?.save()
    canvas?.clipPath(path)
    super.dispatchDraw(canvas)
    canvas?.restore()
    canvas?.drawRoundRect(rect, radius, radius, paint)
  }

  /**
   * Only child counts 1 to 4 are laid out. Example with width 200 and gap 10: the left column
   * spans 0..95 and the right column 110..200.
   */
  override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
    when (childCount) {
      1 -> getChildAt(0).layout(0 ,0, width, height)
      2 -> {
        getChildAt(0).layout(0, 0, (width - gap) / 2, height)
        getChildAt(1).layout(width / 2 + gap, 0, width, height)
      }
      // Three images: one full-height cell on the left and two stacked cells on the right.
      3 -> {
        getChildAt(0).layout(0, 0, (width - gap) / 2, height)
        getChildAt(1).layout(width / 2 + gap, 0, width, (height - gap) / 2)
        getChildAt(2).layout(width / 2 + gap, height / 2 + gap, width, height)
      }
      // Four images: a 2×2 grid using the same splits on both axes.
      4 -> {
        getChildAt(0).layout(0, 0, (width - gap) / 2, (height - gap) / 2)
        getChildAt(1).layout(width / 2 + gap, 0, width, (height - gap) / 2)
        getChildAt(2).layout(0, height / 2 + gap, (width - gap) / 2, height)
        getChildAt(3).layout(width / 2 + gap, height / 2 + gap, width, height)
      }
    }
  }

  /**
   * Stores the size for onLayout and rebuilds the clip path as a rounded rect over the whole view.
   * The reset is needed so that the old rectangle is not kept alongside the new one.
   */
  override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
    super.onSizeChanged(w, h, oldw, oldh)
    this.width = w
    this.height = h
    this.rect.set(0f, 0f, w.toFloat(), h.toFloat())
    this.path.reset()
    this.path.addRoundRect(this.rect, this.radius, this.radius, Path.Direction.CW)
  }
}
