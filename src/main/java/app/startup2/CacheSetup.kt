package app.startup2

import android.content.Context
import android.net.Uri
import app.cache.MediaCacheManager
import app.util.CacheConfigs
import app.util.FileStorage
import app.util.PageConfigs

object CacheSetup {

    /**
     * Returns at once on a null context; any setup exception is printed and swallowed, so init
     * never throws.
     */
    fun init(context: Context?, list: List<Uri>?) {
        if (context == null) {
            return
        }
        try {
            MediaCacheManager.instance.apply {
                initialize(context)
                mode = 0
                cacheEnabled = true
                preloadEnabled = true
                loadMaps(list)
                configured = true
                cacheDirPath = "${FileStorage.basePath()}/Mew"
                initExecutors()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Computed once on first access and cached for the life of the object.
     */
    val maxSize: Int by lazy {
        CacheConfigs.maxSize()
    }

    val pageSize: Int by lazy {
        PageConfigs.pageSize()
    }

    val config by lazy {
        PageConfigs.pageConfig()
    }

}
