/*
 * Provides the screen's LiveData: own data from the self store, node info mapped by
 * NodeInfoMapping, and list items built from the DM topic store with MyListMapping.
 */
package cn.cyratia.mew.ui.node.my

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.b0_2
import cn.cyratia.mew.base.BaseViewModel
import cn.cyratia.mew.core.CoreAccess
import mapping.NodeInfoMapping
import transform.MyListMapping

class NodeMyViewModel(val nodeId: String) :
	BaseViewModel() {

	/**
	 * Resolved during construction, since nodeInfoLiveData's initializer reads it.
	 */
	private val node by lazy {
		CoreAccess.getCore().getNode(nodeId)
	}

	val ownLiveData = CoreAccess.getCore().selfStore.selfData
	val nodeInfoLiveData = b0_2.b(node.nodeData, NodeInfoMapping.toNodeInfo) as
		MediatorLiveData<*>

	val itemsLiveData = b0_2.a(
		b0_2.b(CoreAccess.getCore().dmTopicStore.topics, MyListMapping.toListItems)
	) as MediatorLiveData<List<Any>?>
}
