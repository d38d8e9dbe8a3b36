package app.callback

import android.view.View
import app.profile.MenuItem2
import cn.cyratia.mew.ui.widgets.MenuDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener

/**
 * Item click listener of the merged form (target, mode). Mode 14: a tap on a MenuDialog row runs
 * that item's action, if it has one, and closes the dialog.
 */
class MenuCallbackDispatcher(
    private val target: Any,
    private val mode: Int,
) : OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (mode) {
            14 -> {
                val item = adapter.getItem(position) as MenuItem2
                item.action?.invoke()
                (target as MenuDialog).dismiss()
            }
        }
    }
}
