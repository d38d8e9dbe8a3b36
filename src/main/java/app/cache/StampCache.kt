package app.cache

import app.routing.LiveMap
import cn.cyratia.mew.core.models.Stamp

class StampCache : LiveMap<Stamp>() {
    /**
     * Separate insertion-ordered map from sticker name to stamp id, distinct from the storage
     * LiveMap provides.
     */
    val cache = LinkedHashMap<String, String>();

    fun getStamp(id: String) = get(id)

    /** Stamp ids keyed by their sticker name. */
    val stickerStampIds: Map<String, String> get() = map.values.associate { it.stickerName to it.id }
}
