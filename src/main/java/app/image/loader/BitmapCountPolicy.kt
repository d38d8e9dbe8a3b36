/*
 * Decides whether a request may use a hardware bitmap. h accepts a request only when both
 * dimensions exceed 100 pixels. i checks file-descriptor headroom through the shared
 * FileDescriptorCounter; it re-reads the descriptor directory only periodically and returns a
 * cached answer in between. All counter state is read and written under the counter's lock.
 */
package app.image.loader

import android.os.SystemClock
import app.image.size.ImageSize
import app.image.size.Size

class BitmapCountPolicy : androidx.recyclerview.widget.j_2() {

    val logger: Logger? = null

    override fun h(request: ImageSize): Boolean {
        // Only for requests larger than 100x100; non-pixel dimensions count as unbounded.
        val width = request.width
        // Both sides must be strictly greater than 100. For example, a 200px width with a
        // non-pixel height (treated as Int.MAX_VALUE) passes, but a width of exactly 100 fails.
        return if ((if (width is Size.Pixels) width.px else Int.MAX_VALUE) > 100 &&
            request.height.let { if (it is Size.Pixels) it.px else Int.MAX_VALUE } > 100
        ) {
            true
        } else {
            false
        }
    }

    override fun i(): Boolean {
        val logger = logger
        // Locking on the shared counter object keeps callCount, lastCheckTime and hasCapacity
        // consistent across concurrent callers.
        synchronized(FileDescriptorCounter) {
            // Re-count file descriptors at most every 30 calls or every 30 seconds.
            val calls = FileDescriptorCounter.callCount++
            if (calls >= 30 || SystemClock.uptimeMillis() > FileDescriptorCounter.lastCheckTime + 30000) {
                // Update the counters.
                FileDescriptorCounter.callCount = 0
                FileDescriptorCounter.lastCheckTime = SystemClock.uptimeMillis()

                // list() can return null, which orEmpty counts as zero used descriptors.
                val usedFileDescriptors = FileDescriptorCounter.fdDirectory.list().orEmpty().size
                // 799 open descriptors still allow allocation; 800 or more do not.
                val hasCapacity = usedFileDescriptors < 800
                FileDescriptorCounter.hasCapacity = hasCapacity

                if (!hasCapacity && logger != null && logger.level <= 5) {
                    "Unable to allocate more hardware bitmaps. Number of used file descriptors: $usedFileDescriptors"
                    logger.log()
                }
            }

            // Between re-counts this is the result of the most recent check.
            return FileDescriptorCounter.hasCapacity
        }
    }
}
