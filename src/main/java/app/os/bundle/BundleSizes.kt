/*
 * Exposes Bundle.putSize and putSizeF as JVM static helpers. Each one forwards its key and
 * nullable value unchanged to the bundle.
 */
package app.os.bundle

import android.os.Bundle
import android.util.Size
import android.util.SizeF

object BundleSizes {
    @JvmStatic
    fun putSize(
        bundle: Bundle,
        key: String,
        value: Size?
    ) = bundle.putSize(key, value)

    @JvmStatic
    fun putSizeF(
        bundle: Bundle,
        key: String,
        value: SizeF?
    ) = bundle.putSizeF(key, value)
}
