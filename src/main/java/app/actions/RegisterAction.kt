package app.actions

import cn.cyratia.mew.core.network.api.SelfApi
import socket.Service

/**
 * Arguments map positionally onto RegisterRequest, so keep their order matching.
 */
suspend fun register(account: String, password: String, name: String, code: String) = Service.getSelfApi().register(
    SelfApi.RegisterRequest(account, password, name, code)
)
