/*
 * Builds a report dialog for a single referenced item. Tapping the reason field opens a drop-down
 * list of categories, and picking one stores it and shows its name. Tapping the report button
 * passes the ref id, the chosen category and the typed extra text to onSubmit, then clears the
 * form and closes. A report is sent only when setRefId has been called and a category has been
 * picked. The views and the popup are created lazily on first access.
 */
package cn.cyratia.mew.ui.report

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.cyratia.mew.R
import cn.cyratia.mew.base.BaseDialog
import cn.cyratia.mew.common.RVLineDecoration
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import popup.CustomPopup
import app.startup2.CacheSetup
import app.util.dpToPx

class ReportDialog(context: Context) : BaseDialog.Builder<ReportDialog>(context) {

    /**
     * Fills each popup row with the category's display name.
     */
    class ReportMenuAdapter(list: MutableList<ReportMenu>) :
        BaseQuickAdapter<ReportMenu, BaseViewHolder>(R.layout.item_rv_report_menu, list) {
        override fun convert(holder: BaseViewHolder, item: ReportMenu) {
            holder.setText(R.id.tv_menu_content, item.name)
        }

    }

    /**
     * The type field is the numeric code passed on submit, while the name field is only the label
     * shown to the user.
     */
    data class ReportMenu(val name: String, val type: Int)

    /**
     * Stays null until setRefId is called, and while it is null a submit only closes the dialog.
     */
    private var refId: String? = null
    var selectedMenu: ReportMenu? = null
    /**
     * The extraContent argument is never null here, although it may be an empty string when
     * nothing was typed.
     */
    var onSubmit: ((refId: String, menu: ReportMenu, extraContent: String) -> Unit)? = null
    private val extraContentInput by lazy { findViewById<AppCompatEditText>(R.id.et_extra_content) }
    private val reasonView by lazy { findViewById<AppCompatTextView>(R.id.tv_reason) }
    private val reportView by lazy { findViewById<AppCompatTextView>(R.id.tv_report) }
    private val menuView by lazy {
        LayoutInflater.from(context).inflate(R.layout.pop_report_menu, null)
    }
    /**
     * The popup is built on the first tap of the reason field. Its width is two thirds of
     * CacheSetup.maxSize using integer division, so a maxSize of 1080 gives 720 px.
     */
    private val popupHolder by lazy {
        CustomPopup.Builder(context).apply {
            popup.contentView = menuView
            // -1: no layout resource, the content view above is used
            popup.layoutId = -1
        }.build().apply {
            popupWindow.height = dpToPx(260f)
            popupWindow.width = CacheSetup.maxSize * 2 / 3
            // The double-bang assertion throws if the popup layout has no rv_report_menu.
            popupWindow.contentView.findViewById<RecyclerView>(R.id.rv_report_menu)!!
                .also {
                    it.layoutManager = LinearLayoutManager(context)
                    val menuAdapter = ReportMenuAdapter(arrayListOf(
                        ReportMenu("低俗色情",5),
                        ReportMenu("赌博欺诈", 6),
                        ReportMenu("人身攻击", 7),
                        ReportMenu("侵犯隐私", 8),
                        ReportMenu("内容抄袭", 9),
                        ReportMenu("不实信息", 10),
                        ReportMenu("恶意营销", 11),
                        ReportMenu("其它违法内容", 1)
                    )).apply {
                        // Picking a row records the selection, closes the popup and shows the
                        // row's name in the reason field.
                        setOnItemClickListener { _, _, position ->
                            val item = getItem(position)
                            selectedMenu = item
                            popupWindow.dismiss()
                            reasonView.text = item.name
                        }
                    }
                    it.addItemDecoration(
                        RVLineDecoration(
                            dpToPx(16f)
                        )
                    )
                    it.adapter = menuAdapter

                }
        }
    }
    /**
     * Together these offsets place the drop-down 10 dp to the left and 5 dp below the anchor,
     * aligned to its end edge.
     */
    private val xOffset by lazy { -dpToPx(10f) }
    private val yOffset by lazy { dpToPx(5f) }

    fun setRefId(refId: String) {
        this.refId = refId
    }


    @Instrumented
    override fun onClick(view: View) {
        // Reports the click to the GrowingIO agent before the dialog handles it.
        VdsAgent.onClick(this, view)
        if (view == reasonView) {
            popupHolder.popupWindow?.let {
                it.showAsDropDown(view, xOffset, yOffset, Gravity.END)
                // Mirrors the real drop-down show call to the GrowingIO agent with the same
                // arguments.
                VdsAgent.showAsDropDown(it, view, xOffset, yOffset, Gravity.END)
            }
        } else if (view == reportView) {
            val menu = selectedMenu
            val id = refId
            // Without both a category and a ref id, nothing is submitted and the dialog still
            // closes below.
            if (menu != null && id != null) {
                onSubmit?.invoke(
                    id,
                    menu,
                    extraContentInput.text.toString()
                )
                // Resets the form and disables the report button after a successful submit.
                reasonView.text = ""
                extraContentInput.setText("")
                reportView.isEnabled = false
            }
            dismiss()
        }
    }

    /**
     * setLayout runs before setClickableViews, whose arguments trigger the lazy findViewById
     * lookups.
     */
    init {
        setLayout(R.layout.dialog_report)
        setAnimationStyle(R.style.ScaleAnimStyle)
        setClickableViews(
            reasonView,
            reportView
        )
    }
}
