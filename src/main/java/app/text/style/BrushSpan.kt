/*
 * A text span that paints its characters with a shader that brush creates at the size stored in
 * brushState.
 */
package app.text.style

import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ShaderBrush

class BrushSpan : CharacterStyle(), UpdateAppearance {
    @JvmField
    var brush: ShaderBrush? = null

    var brushState: Size? = null

    /**
     * The paint is left untouched while brushState is null. Once it is set, brush must be
     * non-null, or the !! throws.
     */
    override fun updateDrawState(textPaint: TextPaint?) {
        textPaint?.apply {
            brushState?.also {
                shader = brush!!.createShader(it)
            }
        }
    }

}
