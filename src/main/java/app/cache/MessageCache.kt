package app.cache

import app.routing.LiveMap
import cn.cyratia.mew.core.models.Message

/**
 * Message entries keyed by string; unlike UserCache, no field merging applies.
 */
class MessageCache : LiveMap<Message>()
