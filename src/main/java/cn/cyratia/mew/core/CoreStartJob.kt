package cn.cyratia.mew.core

import app.actions.StampsLoadedHandler
import app.actions.requestStamps
import cn.cyratia.mew.core.network.api.StampApi
import com.blankj.utilcode.util.b_2
import socket.Service
import socket.ServiceException

internal suspend fun Core.start() {

    // Each step has its own try, so a stamps failure doesn't stop the version fetch.
    try {
        val api: StampApi = Service.stampApi
        withIOThenMain({ requestStamps(api) }, StampsLoadedHandler)
    } catch (e: ServiceException) {
        b_2.b("CORE", "[START] Get stamps failed.\n ${e}")
    }

    try {
        services.versionFetcher.getVersion(System.currentTimeMillis().toString())
    } catch (e: ServiceException) {
        b_2.b("CORE", "[START] Get version failed (ServiceException).\n ${e}")
    } catch (e: Exception) {
        b_2.b("CORE", "[START] Get version failed (Exception).\n ${e}")
    }

}
