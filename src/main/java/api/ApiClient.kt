package api

/**
 * The same accessors as app.network.ApiClient, under the package core code imports.
 */
typealias ApiClient = app.network.ApiClient
