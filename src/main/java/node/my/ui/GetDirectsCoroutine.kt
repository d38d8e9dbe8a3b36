/*
 * Calls the direct repository's getDirects, and keeps any NetworkException from reaching the
 * caller.
 */
package node.my.ui

import cn.cyratia.mew.core.CoreAccess
import socket.NetworkException

suspend fun getDirectsCoroutine() {
    try {
        CoreAccess.core.repositories.directRepository.getDirects()
    } catch (e: NetworkException) {
        // network errors are ignored here
    }
}
