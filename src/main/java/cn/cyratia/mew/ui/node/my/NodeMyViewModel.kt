package cn.cyratia.mew.ui.node.my

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Transformations
import cn.cyratia.mew.base.BaseViewModel
import cn.cyratia.mew.core.CoreAccess
import mapping.NodeInfoMapping
import transform.MyListMapping

class NodeMyViewModel(val nodeId: String) :
	BaseViewModel() {

	/**
	 * Resolved during construction anyway, because nodeInfoLiveData reads it.
	 */
	private val node by lazy {
		CoreAccess.getCore().getNode(nodeId)
	}

	val ownLiveData = CoreAccess.getCore().ownState.liveData
	val nodeInfoLiveData = Transformations.map(node.infoLiveData, NodeInfoMapping.toNodeInfo) as
		MediatorLiveData<*>

	/**
	 * Consecutive equal lists are not emitted again, so the screen is not redrawn for unchanged
	 * data.
	 */
	val itemsLiveData = Transformations.distinctUntilChanged(
		Transformations.map(CoreAccess.getCore().directs.liveData, MyListMapping.toListItems)
	) as MediatorLiveData<List<Any>?>
}
