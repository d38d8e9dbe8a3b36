/*
 * Builds the node picker popup for RecruitDialog. It wraps the dialog's popupContentView in a
 * MenuPopup, sizes the window from the node id count and the selector's width, and lists the
 * stored nodes. A tapped row is written back into the dialog's selectedNode and label, and then
 * the window closes. It reads dialog views, so it must run after the dialog's layout is set;
 * RecruitDialog builds it lazily on the first tap.
 */
package cn.cyratia.mew.ui.home

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.cyratia.mew.R
import cn.cyratia.mew.common.RVLineDecoration
import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.core.models.Node
import app.util.dpToPx
import popup.CustomPopup as MenuPopup

class MenuPopupFactory(val context:Context,val dialog: RecruitDialog):Function0<MenuPopup>{
    override fun invoke(): MenuPopup {
        val builder = MenuPopup.Builder(context)
            builder.popup.contentView = dialog.popupContentView
            builder.popup.layoutId = -1
            val popup = builder.build()
            val popupWindow = popup.popupWindow
            // 50 per node, capped at 305
            val menuHeight = if ((50*CoreAccess.core.nodeIdStore.getItems.size.toFloat()) < (50f * 6 + 5f)) {
                50*CoreAccess.core.nodeIdStore.getItems.size.toFloat()
            } else {
                (50f * 6.toFloat() + 5.toFloat())
            }
            val height=dpToPx(menuHeight)
            popupWindow.height = height
        // Read once, when the popup is first built; a View reports width 0 before its first
        // layout.
        val width=dialog.nodeSelectWrapper.width
            popupWindow.width = width
            val rvReportMenu = popupWindow.contentView
                .findViewById<RecyclerView>(R.id.rv_report_menu)!!
            rvReportMenu.layoutManager = LinearLayoutManager(context)
            // Ids with no entry in nodeStore.map are dropped, and the rest keep getItems order.
            val nodes:MutableList<Node> = CoreAccess.core.nodeIdStore
                .getItems.mapNotNull { CoreAccess.core.nodeStore.map[it] }.toMutableList()
            val menuAdapter = RecruitDialog.NodesMenuAdapter(nodes)
            // Picks the tapped node and closes the menu
            menuAdapter.setOnItemClickListener { _, _, position ->
                val node = menuAdapter.getItem(position)
                dialog.selectedNode = node
                dialog.nodeSelectView.text = node.name
                // This is the same 200-character limit the dialog's TextWatcher applies, so a
                // too-long reason keeps confirm off even after a node is picked.
                if (dialog.reasonInput.text.toString().length <= 200) {
                    dialog.confirmView.isEnabled = true
                }
                popup.popupWindow?.dismiss()
            }
            rvReportMenu.addItemDecoration(RVLineDecoration(dpToPx(16f)))
            rvReportMenu.adapter = menuAdapter
        return popup
    }
}
