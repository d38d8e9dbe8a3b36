package app.chat

import cn.cyratia.mew.core.network.api.MiscApi
import provider.IntValueProvider
import service.ServiceGraph
import socket.Service

internal class ReportApi : IntValueProvider {
    companion object {
        val Default = ReportApi()
        val Secondary = ReportApi()
    }

    override val value: Any
        get() = ServiceGraph.provider.value.reportApi()

    suspend fun reportContent(targetType: Int, targetId: String, reason: Int, contact: String) {
        // Uses Service.Story's miscApi, not value; any error from report reaches the caller.
        Service.Story.miscApi.report(
            MiscApi.ReportRequest(targetType, targetId, reason, contact)
        )
    }
}
