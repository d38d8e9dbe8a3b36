/*
 * Binds a node API, so that calling this object with no arguments fetches its sectors.
 */
package app.actions

import cn.cyratia.mew.core.network.api.NodeApi

class SectorsFunctionReference(private val receiver: NodeApi) {
  suspend operator fun invoke() = receiver.sectors()
}
