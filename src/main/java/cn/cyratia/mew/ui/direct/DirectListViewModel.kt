/*
 * Turns the shared store's topic map into a list of its values, emitting only when that list
 * actually changes.
 */
package cn.cyratia.mew.ui.direct

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.map
import cn.cyratia.mew.base.BaseViewModel
import cn.cyratia.mew.core.CoreAccess

class DirectListViewModel : BaseViewModel() {

    val topics = CoreAccess.get().dmTopicStore.topics.map { it.values.toList() }
        .distinctUntilChanged() as MediatorLiveData

}
