package app.actions

import cn.cyratia.mew.core.network.api.SearchApi
import socket.Service

class SearchUserCoroutine(
    private val keyword: String,
    private val pagination: String?
) {
    /** One page of users matching keyword; a null pagination asks for the first page. */
    suspend fun run(): SearchApi.SearchUserResponse = Service.searchApi.searchUsers(keyword, pagination)
}
