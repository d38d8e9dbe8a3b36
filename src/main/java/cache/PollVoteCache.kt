package cache

import app.routing.LiveMap

/**
 * Chosen poll options keyed by poll id; adds no behaviour to LiveMap.
 */
class PollVoteCache : LiveMap<List<String>>()
