package cache

import app.routing.LiveMap
import cn.cyratia.mew.core.models.Media

/**
 * Media entries keyed by id; adds no behaviour to LiveMap.
 */
class MediaCache : LiveMap<Media>()
