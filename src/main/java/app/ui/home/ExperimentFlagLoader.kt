package app.ui.home

import cn.cyratia.mew.core.CoreAccess
import socket.Service

class ExperimentFlagLoader {
    suspend operator fun invoke() {
        val experimentRepository = CoreAccess.core.services.experimentRepository
        CoreAccess.core.started = Service.experimentApi.getExperimentParameters()?.run {
            groupName == "experiment" && experimentId == ""
        } == true
    }
}
