package cn.cyratia.mew.core

import app.actions.StampsLoadedHandler
import app.actions.requestStamps
import cn.cyratia.mew.core.network.api.StampApi
import com.blankj.utilcode.util.LogUtils
import socket.Service
import socket.ServiceException

internal suspend fun Core.start() {

    // Each step has its own try, so a stamps failure doesn't stop the version fetch.
    try {
        val api: StampApi = Service.stampApi
        withIOThenMain({ requestStamps(api) }, StampsLoadedHandler)
    } catch (e: ServiceException) {
        LogUtils.e("CORE", "[START] Get stamps failed.\n ${e}")
    }

    try {
        services.versionFetcher.getVersion(System.currentTimeMillis().toString())
    } catch (e: ServiceException) {
        LogUtils.e("CORE", "[START] Get version failed (ServiceException).\n ${e}")
    } catch (e: Exception) {
        LogUtils.e("CORE", "[START] Get version failed (Exception).\n ${e}")
    }

}
