package app.chat

import cn.cyratia.mew.core.network.api.MiscApi
import provider.IntValueProvider
import cn.cyratia.mew.core.CoreAccess
import socket.Service

class ReportApi : IntValueProvider {
    companion object {
        val Default = ReportApi()
        val Secondary = ReportApi()
    }

    override val value: Any
        get() = CoreAccess.core.services.reportApi

    suspend fun reportContent(type: Int, id: String, reason: Int, detail: String?) {
        // Uses Service's miscApi, not value; any error from report reaches the caller.
        Service.miscApi.report(
            MiscApi.ReportRequest(type, id, reason, detail)
        )
    }
}
