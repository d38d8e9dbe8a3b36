/*
 * Converts drawables into bitmaps sized for a target, and provides helpers for 4x4 matrices stored
 * as 16-float column-major arrays. drawToBitmap returns a BitmapDrawable's own bitmap when its
 * config and size already match. Otherwise it renders a mutated drawable into a new bitmap scaled
 * by DecodeUtils.computeSizeMultiplier. The matrix helpers work in place: mapRect is built on
 * mapPoint, translate rewrites the last column, and identityMatrix and resetToIdentity create or
 * reset the array.
 */
package app.image.loader

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import androidx.compose.ui.geometry.MutableRect
import androidx.compose.ui.geometry.Offset
import coil.decode.DecodeUtils
import coil.size.Dimension
import coil.size.Scale
import coil.size.Size
import coil.size.isOriginal
import coil.size.pxOrElse
import kotlin.math.roundToInt

object BitmapTransformer {
    /** Renders this drawable to a bitmap, reusing the bitmap of a [BitmapDrawable] when it already fits. */
    fun drawToBitmap(
        drawable: Drawable,
        config: Bitmap.Config,
        size: Size,
        scale: Scale,
        allowInexactSize: Boolean
    ): Bitmap {
        // Fast path: if the drawable's bitmap already has the right config and size, use it directly.
        if (drawable is BitmapDrawable) {
            val bitmap = drawable.bitmap
            // A multiplier of exactly 1.0 means the bitmap is already at the target size;
            // allowInexactSize skips that size check and only the resolved config must match.
            if (bitmap.config == BitmapConfigs.resolve(config) &&
                (allowInexactSize || DecodeUtils.computeSizeMultiplier(
                    bitmap.width,
                    bitmap.height,
                    if (size.isOriginal) bitmap.width else size.width.toPx(scale),
                    if (size.isOriginal) bitmap.height else size.height.toPx(scale),
                    scale
                ) == 1.0)
            ) {
                return bitmap
            }
        }

        val mutableDrawable = drawable.mutate()
        val width = (mutableDrawable as? BitmapDrawable)?.bitmap?.width ?: mutableDrawable.intrinsicWidth
        // A drawable without an intrinsic size reports -1, so it is rendered at 512 in that
        // dimension.
        val finalWidth = if (width > 0) width else 512
        val height = (mutableDrawable as? BitmapDrawable)?.bitmap?.height ?: mutableDrawable.intrinsicHeight
        val finalHeight = if (height > 0) height else 512

        // Non-pixel target dimensions become Int.MIN_VALUE for FILL or Int.MAX_VALUE for FIT, so
        // that axis never wins the max or min choice. For example, a 1000x500 source with a
        // 200x200 FIT target gives min(0.2, 0.4) = 0.2, producing a 200x100 bitmap.
        val multiplier = DecodeUtils.computeSizeMultiplier(
            finalWidth,
            finalHeight,
            if (size.isOriginal) finalWidth else size.width.toPx(scale),
            if (size.isOriginal) finalHeight else size.height.toPx(scale),
            scale
        )
        val bitmapWidth = (finalWidth * multiplier).roundToInt()
        val bitmapHeight = (multiplier * finalHeight).roundToInt()

        // Create a new bitmap and render the drawable into it.
        val bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, BitmapConfigs.resolve(config))
        // getBounds returns the drawable's own Rect, which setBounds overwrites in place, so its
        // four values are copied before resizing.
        val oldBounds = mutableDrawable.bounds
        val oldLeft = oldBounds.left
        val oldTop = oldBounds.top
        val oldRight = oldBounds.right
        val oldBottom = oldBounds.bottom
        mutableDrawable.setBounds(0, 0, bitmapWidth, bitmapHeight)
        mutableDrawable.draw(Canvas(bitmap))
        // Restores the original bounds, so the caller's drawable keeps its layout after rendering.
        mutableDrawable.setBounds(oldLeft, oldTop, oldRight, oldBottom)

        return bitmap
    }

    /** Maps [point] through the column-major 4x4 [matrix], applying the perspective divide. */
    fun mapPoint(matrix: FloatArray, point: Offset): Offset {
        val x = point.x
        val y = point.y
        // The perspective term is w = m3*x + m7*y + m15. When w is zero, the reciprocal is
        // infinite, so pZ falls back to 0 and the point maps to the origin.
        val inverseZ = 1 / (matrix[3] * x + matrix[7] * y + matrix[15])
        val pZ = if (inverseZ.isFinite()) inverseZ else 0f
        return Offset(
            (matrix[0] * x + matrix[4] * y + matrix[12]) * pZ,
            (matrix[1] * x + matrix[5] * y + matrix[13]) * pZ
        )
    }

    /** Replaces [rect] with the bounds of its four corners mapped through [matrix]. */
    fun mapRect(matrix: FloatArray, rect: MutableRect) {
        // All four corners are mapped because rotation or perspective can move any corner to an
        // extreme of the result.
        val p0 = mapPoint(matrix, Offset(rect.left, rect.top))
        val p1 = mapPoint(matrix, Offset(rect.left, rect.bottom))
        val p2 = mapPoint(matrix, Offset(rect.right, rect.top))
        val p3 = mapPoint(matrix, Offset(rect.right, rect.bottom))
        rect.left = minOf(minOf(p0.x, p1.x), minOf(p2.x, p3.x))
        rect.top = minOf(minOf(p0.y, p1.y), minOf(p2.y, p3.y))
        rect.right = maxOf(maxOf(p0.x, p1.x), maxOf(p2.x, p3.x))
        rect.bottom = maxOf(maxOf(p0.y, p1.y), maxOf(p2.y, p3.y))
    }

    /** Applies a translation by ([x], [y], 0) to [matrix]. */
    fun translate(matrix: FloatArray, x: Float, y: Float) {
        // The z input is 0, so the third-column terms drop out. On an identity matrix,
        // translate(5, 7) sets entries 12 and 13 to 5 and 7.
        val t0 = matrix[0] * x + matrix[4] * y + matrix[8] * 0f + matrix[12]
        val t1 = matrix[1] * x + matrix[5] * y + matrix[9] * 0f + matrix[13]
        val t2 = matrix[2] * x + matrix[6] * y + matrix[10] * 0f + matrix[14]
        val t3 = matrix[3] * x + matrix[7] * y + matrix[11] * 0f + matrix[15]
        matrix[12] = t0
        matrix[13] = t1
        matrix[14] = t2
        matrix[15] = t3
    }

    fun identityMatrix(): FloatArray {
        return floatArrayOf(
            1f, 0f, 0f, 0f,
            0f, 1f, 0f, 0f,
            0f, 0f, 1f, 0f,
            0f, 0f, 0f, 1f
        )
    }

    fun resetToIdentity(matrix: FloatArray) {
        for (column in 0 until 4) {
            for (row in 0 until 4) {
                // Only diagonal entries are 1, so the row/column index order does not change the
                // result.
                matrix[row * 4 + column] = if (column == row) 1f else 0f
            }
        }
    }

    /** A non-pixel dimension maps to an extreme for the scale mode: MIN_VALUE for FILL, MAX_VALUE for FIT. */
    private fun Dimension.toPx(scale: Scale) = pxOrElse { if (scale == Scale.FILL) Int.MIN_VALUE else Int.MAX_VALUE }
}
