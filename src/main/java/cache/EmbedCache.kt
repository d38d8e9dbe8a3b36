package cache

import app.routing.LiveMap
import cn.cyratia.mew.core.models.Embed

/**
 * Embed previews keyed by id; adds no behaviour to LiveMap.
 */
class EmbedCache : LiveMap<Embed>()
