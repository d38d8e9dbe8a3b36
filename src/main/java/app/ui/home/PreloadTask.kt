package app.ui.home

import cn.cyratia.mew.core.CoreAccess
import socket.NetworkException

class PreloadTask {
    suspend operator fun invoke() {
        try {
            val directRepository = CoreAccess.core.services.directRepository
            directRepository.getDirects()
        } catch (e: NetworkException) {
            // Ignored
        }
    }
}
