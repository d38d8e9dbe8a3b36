package app.network

import socket.Service

/**
 * Names some callers use for Service's API accessors (ApiClient.instance.nodeApi(),
 * ApiService.mediaApi()); they are Service's own.
 */
typealias ApiClient = Service.Companion
typealias ApiService = Service.Companion
