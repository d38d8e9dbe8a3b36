/*
 * Runs a bottom dialog where the user picks a node and types a reason, then hands a migration
 * request to migrationListener. The picker popup is built lazily through MenuPopupFactory, which
 * reads this dialog's views and writes selectedNode back. Confirm is enabled only when a node is
 * set and the reason has at most 200 characters; both the text watcher and the popup's click
 * handler check this rule. Confirming resets the node, label and reason before closing.
 */
package cn.cyratia.mew.ui.home

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import cn.cyratia.mew.R
import cn.cyratia.mew.base.BaseDialog
import cn.cyratia.mew.core.CoreAccess
import cn.cyratia.mew.core.models.Node
import cn.cyratia.mew.core.models.NodeMigrationMeta
import cn.cyratia.mew.core.network.api.ApplicantApi
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class RecruitDialog(context: Context) : BaseDialog.Builder<RecruitDialog>(context) {
    /**
     * Lazy lookups cache their first result, so these must first be read after setContentView in
     * init, as the init block does.
     */
    val reasonInput by lazy { findViewById<AppCompatEditText>(R.id.et_reason) }
    val nodeSelectView by lazy { findViewById<AppCompatTextView>(R.id.tv_node_select) }
    val nodeSelectWrapper by lazy { findViewById<ConstraintLayout>(R.id.cl_node_select_wrapper) }
    val confirmView by lazy { findViewById<AppCompatTextView>(R.id.tv_confirm) }
    private val closeIcon by lazy { findViewById<AppCompatImageView>(R.id.iv_close) }
    private val reasonLengthView by lazy { findViewById<AppCompatTextView>(R.id.tv_reason_length) }
    var selectedNode: Node? = null
    var migrationListener: ((ApplicantApi.NodeMigrationRequest) -> Unit)? = null
    /**
     * Evaluated at construction, before init runs; firstNotNullOf throws NoSuchElementException if
     * no sector is named recruit.
     */
    private val recruitSector = CoreAccess.core.sectors.map.filter {
        it.value.sectorName == "recruit"
    }.firstNotNullOf {
        it.value
    }
    init {
        setContentView(R.layout.dialog_recruit)
        setAnimStyle(R.style.BottomAnimStyle)
        setOnClickListener(nodeSelectView, confirmView, closeIcon)
        reasonInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Example: 201 characters shows 201/200 in red and disables confirm; 150 shows
                // grey and enables confirm only if a node is already chosen.
                val current = s.toString().length
                reasonLengthView.text = "$current/200"
                if (current > 200) {
                    reasonLengthView.setTextColor(Color.parseColor("#ff6565"))
                    confirmView.isEnabled = false
                } else {
                    reasonLengthView.setTextColor(Color.parseColor("#666666"))
                    if (selectedNode != null) {
                        confirmView.isEnabled = true
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })
    }

    override fun onClick(v: View?) {
        when (v) {
            nodeSelectView -> {
                // The first tap triggers the lazy popupHolder, which builds the popup and its node
                // list once for this dialog.
                popupHolder.popupWindow?.showAsDropDown(v, popupOffsetX,popupOffsetY,Gravity.END)
            }
            confirmView -> {
                selectedNode?.let {
                    val data = ApplicantApi.NodeMigrationRequest(
                        NodeMigrationMeta(it.id, recruitSector.id, reasonInput.text.toString())
                    )
                    migrationListener?.invoke(data)
                    // selectedNode is cleared before setText, so the watcher fired by the empty
                    // text cannot re-enable confirm.
                    selectedNode = null
                    nodeSelectView.text=""
                    reasonInput.setText("")
                    confirmView.isEnabled=false
                }
                // Runs even with no node selected, so confirm then just closes the dialog.
                dismiss()
            }
            closeIcon -> dismiss()
        }
    }

    /**
     * Public because MenuPopupFactory installs it as the popup's content.
     */
    val popupContentView by lazy {
        PopupContentFactory(context)()
    }
    private val popupHolder by lazy {
        MenuPopupFactory(context, this)()
    }
    private val popupOffsetX by lazy { OffsetXSupplier()() }
    private val popupOffsetY by lazy { OffsetYSupplier()() }

    class NodesMenuAdapter(data: MutableList<Node>) :
        BaseQuickAdapter<Node, BaseViewHolder>(R.layout.item_rv_report_menu, data) {
        override fun convert(holder: BaseViewHolder, item: Node) {
            holder.setText(R.id.tv_menu_content, item.name)
        }
    }

}
