package cache

import app.routing.LiveMap
import cn.cyratia.mew.core.models.ThoughtInteraction

/**
 * Like interactions keyed by thought id; adds no behaviour to LiveMap.
 */
class ThoughtLikeCache : LiveMap<ThoughtInteraction>()
