/*
 * Holds observable update data: a version, a status that starts as PENDING, and a shared lock
 * object.
 */
package app.routing

import androidx.lifecycle.MutableLiveData
import cn.cyratia.mew.core.models.Version

class UpdateState {
    val version: MutableLiveData<Version> = MutableLiveData()
    val status: MutableLiveData<UpdateStatus> = MutableLiveData(UpdateStatus.PENDING)
    val lock = Object()
}
