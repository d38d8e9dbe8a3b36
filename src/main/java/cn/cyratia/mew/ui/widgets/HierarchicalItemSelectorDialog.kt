/*
 * Bottom-up sliding dialog that lists a tree of items in a RecyclerView under a title, a subtitle
 * and a back button. Subclasses supply the adapter through createAdapter. setupViews builds the
 * content and wires item clicks and the back button to dispatcher objects.
 */
package cn.cyratia.mew.ui.widgets

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.auth.ClickDispatcher
import app.callback.CallbackDispatcher
import cn.cyratia.mew.R
import cn.cyratia.mew.base.BaseDialog
import app.profile.TreeNode
import settings.PushSettingsPage.Companion.lazyInit

abstract class HierarchicalItemSelectorDialog<N : TreeNode<N, I>, I>(context: Context, private val title: String?, private val subtitle: String?) : BaseDialog.Builder<HierarchicalItemSelectorDialog<N, I>>(context) {
    val recyclerView by lazyInit { findViewById<RecyclerView>(R.id.rv_my_node) }
    val backButton by lazyInit { findViewById<View>(R.id.v_backbtn) }
    val titleView by lazyInit { findViewById<TextView>(R.id.tv_title) }
    val subtitleView by lazyInit { findViewById<TextView>(R.id.tv_subtitle) }


    override fun setupViews() {
        // Must come before the reads of titleView and the other view properties below, which look
        // up their views with findViewById.
        setContentView(R.layout.dialog_hierarchical_select)

        setAnimStyle(R.style.anim_slide_up)
        titleView.text = title
        subtitleView.text = subtitle
        recyclerView.layoutManager = LinearLayoutManager(context)
        // A new adapter is created on each setupViews call, and its item clicks go to a dispatcher
        // built around that adapter.
        recyclerView.adapter = createAdapter().also {
            it.setOnItemClickListener(CallbackDispatcher(it, 14)::e)
        }
        // btn_back is looked up inside the v_backbtn view, and !! throws if it is missing.
        backButton.findViewById<View>(R.id.btn_back)!!.setOnClickListener(ClickDispatcher(this, 16))
    }

    abstract fun createAdapter(): HierarchicalItemAdapter<N, I>
}
