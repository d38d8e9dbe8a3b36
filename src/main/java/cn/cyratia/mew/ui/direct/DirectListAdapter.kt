/*
 * Binds a list of direct ID strings to rows that each host a ComposeView. On every bind, the row's
 * content becomes a DirectItem built from the ID, this adapter and the record looked up in the
 * core direct store. The three nullable callbacks are public fields for the owner to set, and
 * DirectItem receives the adapter, so it can reach them.
 */
package cn.cyratia.mew.ui.direct

import androidx.compose.ui.platform.ComposeView
import cn.cyratia.mew.R
import cn.cyratia.mew.core.CoreAccess
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class DirectListAdapter :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_rv_compose) {
    init {
        // Registers the ComposeView for BaseQuickAdapter's child-click dispatch, so taps on it go
        // to the adapter's child click listener.
        addChildClickViewIds(R.id.view_compose)
    }

    var onDirectClick: ((String) -> Unit)? = null
    var onDirectLongClick: ((String) -> Unit)? = null
    var onDirectAction: ((String) -> Unit)? = null
    override fun convert(holder: BaseViewHolder, item: String) {
        val vCompose = holder.getView<ComposeView>(R.id.view_compose)
        // The lookup runs on each bind, so a row shows the store as it was at bind time, and a
        // later store change needs a rebind to appear.
        val direct = CoreAccess.get().directStore.findDirect(item)
        vCompose.setContent {
            DirectItem(
                id = item, this, direct
            )
        }
    }
}
