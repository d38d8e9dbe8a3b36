package app.ui.home

import cn.cyratia.mew.core.CoreAccess
import socket.Service

class ExperimentFlagLoader {
    suspend operator fun invoke() {
        CoreAccess.core.started = Service.experimentApi.getExperimentParameters()?.run {
            groupName == "experiment" && experimentId == ""
        } == true
    }
}
