package cache

import app.routing.LiveMap
import cn.cyratia.mew.core.models.Comment

/**
 * Comments keyed by id; adds no behaviour to LiveMap.
 */
class CommentCache : LiveMap<Comment>()
