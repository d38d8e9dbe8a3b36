package cn.cyratia.mew.ui.direct

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Transformations
import cn.cyratia.mew.base.BaseViewModel
import cn.cyratia.mew.core.Core

class DirectListViewModel : BaseViewModel() {

    /**
     * Emits the store's topic values as a list, skipping equal consecutive lists.
     */
    val topics = Transformations.distinctUntilChanged(
        Transformations.map(Core.get().dmTopicStore.topics) { it.values.toList() }
    ) as MediatorLiveData

}
