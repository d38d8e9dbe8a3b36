/*
 * Requests the stamp list from the given stamp API.
 */
package app.actions

import cn.cyratia.mew.core.network.api.StampApi

suspend fun requestStamps(api: StampApi) = api.stamps()
