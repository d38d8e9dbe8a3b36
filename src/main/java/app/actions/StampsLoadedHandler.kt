/*
 * Stores the loaded stamps in the core stamp collection, then fills a sticker-name-to-stamp-key
 * cache from the collection's live map.
 */
package app.actions

import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.core.network.api.StampApi

object StampsLoadedHandler : (StampApi.StampsResponse) -> Unit {
    override fun invoke(response: StampApi.StampsResponse) {
        CoreAccess.getCore().stamps.update(StampsMapFiller(response))
        val stampCollection = CoreAccess.getCore().stamps
        // If the live map holds no value yet, the cache is left unchanged.
        stampCollection.liveMap.value?.forEach { (key, value) ->
            stampCollection.cache[value.stickerName] = key
        }
    }
}
