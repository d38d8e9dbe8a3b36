/*
 * Bottom sheet that shows a list of MenuItem2 rows and passes clicks to a dispatcher built around
 * the dialog.
 */
package cn.cyratia.mew.ui.widgets

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callback.MenuCallbackDispatcher
import app.profile.MenuItem2
import cn.cyratia.mew.R
import cn.cyratia.mew.common.RVLineDecoration
import com.google.android.material.bottomsheet.BottomSheetDialog

class MenuDialog(context: Context) :
    BottomSheetDialog(context, R.style.AppBottomSheetDialogTheme) {


    /**
     * Nullable and lazy, so the first read must come after setContentView; otherwise a null lookup
     * would be cached for good.
     */
    val recyclerView: RecyclerView? by lazy {
        findViewById(R.id.rv_menu)
    }

    val adapter: MenuAdapter by lazy(::MenuAdapter)

    init {
        setContentView(R.layout.v_menu_dialog)
        recyclerView?.layoutManager = LinearLayoutManager(context)
        recyclerView?.addItemDecoration(RVLineDecoration())
        recyclerView?.adapter = adapter
        adapter.setOnItemClickListener(MenuCallbackDispatcher(this, 14))
    }

    companion object {
        fun show(dialog: MenuDialog, items: List<MenuItem2>) {
            // Copies the list so the caller's list is left unchanged, then appends a 取消 item as
            // the last row.
            val inputs = items.toMutableList()
            inputs.add(MenuItem2("取消"))
            dialog.adapter.setList(inputs)
            dialog.show()
        }

    }
}
