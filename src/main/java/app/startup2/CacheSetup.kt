package app.startup2

import android.content.Context
import app.util.storageRoot
import cc.shinichi.library.ImagePreview
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ScreenUtils

object CacheSetup {

    /**
     * Returns at once on a null context; any setup exception is printed and swallowed, so init
     * never throws.
     */
    fun init(context: Context?, list: List<String>?) {
        if (context == null) {
            return
        }
        try {
            // Opens the big-image preview at the first image, with drag-to-close and a download
            // button saving into the Mew folder.
            ImagePreview.getInstance().apply {
                setContext(context)
                setIndex(0)
                setEnableDragClose(true)
                setEnableUpDragClose(true)
                setImageList(list)
                setShowDownButton(true)
                setFolderName("${storageRoot()}/Mew")
                start()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Computed once on first access and cached for the life of the object.
     */
    val maxSize: Int by lazy {
        ScreenUtils.getScreenWidth()
    }

    /** The status bar height, which screens drawn under the status bar add as top padding. */
    val pageSize: Int by lazy {
        BarUtils.getStatusBarHeight()
    }

    fun getStatusBarHeight() = pageSize

    val topbarHeight get() = pageSize

}
