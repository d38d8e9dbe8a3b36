/*
 * Gives Glide the model string's own bytes as an InputStream. loadData finishes synchronously
 * before returning, and the data is reported as a local source.
 */
package svg

import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.data.DataFetcher
import java.io.ByteArrayInputStream
import java.io.InputStream

class SvgDataFetcher(private val model: String) : DataFetcher<InputStream> {
    override fun getDataClass(): Class<InputStream> {
        return InputStream::class.java
    }

    override fun loadData(
        priority: Priority,
        callback: DataFetcher.DataCallback<in InputStream>
    ) {
        // The model is the SVG markup itself
        val inputStream = ByteArrayInputStream(model.toByteArray())
        // The callback fires on the calling thread, and priority is ignored. toByteArray encodes
        // the markup as UTF-8.
        callback.onDataReady(inputStream)
    }

    /**
     * A ByteArrayInputStream holds only memory, so there is nothing to release; cancel has no work
     * because loadData has already finished.
     */
    override fun cleanup() {
    }

    override fun cancel() {
    }

    override fun getDataSource(): DataSource {
        return DataSource.LOCAL
    }
}
