/*
 * Submits a registration request with username, phone, password and code to the self API.
 */
package app.actions

import cn.cyratia.mew.core.network.api.SelfApi
import socket.Service

suspend fun register(username: String, phone: String, password: String, code: String) = Service.getSelfApi().register(
    SelfApi.RegisterRequest(username, phone, password, code)
)
