/*
 * Copies stamps from a stamps response into a map keyed by stamp id, overwriting same-id entries.
 */
package app.actions

import cn.cyratia.mew.core.models.Stamp
import cn.cyratia.mew.core.network.api.StampApi

class StampsMapFiller(
	private val response: StampApi.StampsResponse
) :
	(MutableMap<String, Stamp>) -> Unit {
	override fun invoke(map: MutableMap<String, Stamp>) {
		response.stamps.forEach {
			map[it.id] = it
		}
	}
}
