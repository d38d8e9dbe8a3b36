package cn.cyratia.mew.ui.home

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.EditText
import app.ui.home.SearchEditorActionListener
import app.ui.home.ShowKeyboardCallback
import cn.cyratia.mew.R
import cn.cyratia.mew.base.BaseDialog

/**
 * The home screen's search field over the top of the screen. Searching opens SearchActivity with
 * the query; the keyboard comes up when the dialog shows.
 */
class MainSearchOverlayDialog(context: Context) :
    BaseDialog.Builder<MainSearchOverlayDialog>(context) {

    init {
        setContentLayout(R.layout.dialog_main_search_overlay)
        setGravity(Gravity.TOP)
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        getQueryEditText().setOnEditorActionListener(SearchEditorActionListener(context, this))
        findViewById<View>(R.id.btn_cancel)?.setOnClickListener { dismiss() }
        addOnShowListener(ShowKeyboardCallback(this))
    }

    fun getQueryEditText(): EditText = findViewById(R.id.et_query)

    /** Shows the dialog with an empty query. */
    fun open() {
        getQueryEditText().setText("")
        show()
    }
}
