/*
 * Exposes Bundle.putBinder as a JVM static helper that forwards the key and the nullable binder
 * unchanged.
 */
package app.os.bundle

import android.os.Bundle
import android.os.IBinder

object BundleBinders {
    @JvmStatic
    fun putBinder(
        bundle: Bundle,
        key: String,
        value: IBinder?
    ) = bundle.putBinder(key, value)
}
