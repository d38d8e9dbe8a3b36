/*
 * Hosts a node's library screen: a vertical list of shelves and their entries, a header with
 * counts, and dialogs for tips, shelf menus and shelf deletion. The node id from the arguments is
 * passed to the Koin view model, whose `core` feeds the adapter. `onLazyLoad` requests the
 * libraries, and the results arrive through the observers registered in `onFirstShow`. A long
 * press stores the pressed shelf in `library`, and the menu actions read that field when they run.
 * `initData` wires clicks only through the binding built in `createBinding`.
 */
package cn.cyratia.mew.ui.node.library

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

import app.profile.MenuItem2
import app.profile.MenuItemVariant
import app.profile.PlaceholderType
import app.auth.ObserverDispatcher
import app.dispatch.CallbackDispatcher
import cn.cyratia.mew.core.models.Permissions

import cn.cyratia.mew.R
import cn.cyratia.mew.base.BaseDialog
import cn.cyratia.mew.base.LazyFragment
import cn.cyratia.mew.common.ui.UIDialog
import cn.cyratia.mew.core.models.Library
import cn.cyratia.mew.databinding.FragmentNodeLibBinding
import cn.cyratia.mew.ui.widgets.EmptyPlaceholder
import cn.cyratia.mew.ui.widgets.MenuDialog

import com.google.android.material.imageview.ShapeableImageView

import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class NodeLibraryFragment : LazyFragment<ViewBinding>() {

    companion object {
        const val NODE_ID = "intent_node_id"
    }

    /**
     * Resolved on first access, so the arguments must already be set by then; it falls back to an
     * empty id when the key is absent.
     */
    val nodeId by lazy {
        arguments?.getString(NODE_ID) ?: ""
    }

    /**
     * Koin hands `nodeId` to the view model's constructor, so the first read of `viewModel` also
     * fixes `nodeId`.
     */
    val viewModel: NodeLibraryViewModel by viewModel {
        parametersOf(nodeId)
    }

    /**
     * Creating the adapter reads `viewModel.core`, so the view model is created no later than the
     * adapter.
     */
    val adapter by lazy {
        NodeLibraryAdapter(viewModel.core)
    }

    /**
     * Built with the context available at first access; a detached fragment yields null, and
     * `lazy` keeps that null result too.
     */
    private val emptyPlaceholder by lazy {
        context?.let {
            EmptyPlaceholder(it).apply {
                type = PlaceholderType.LIBRARY
            }
        }
    }

    val tipsDialog by lazy {
        context?.let {
            NodeLibTipsDialog(it)
        }
    }

    private val deleteShelfDialog by lazy {
        context?.let {
            NodeLibDeleteShelfDialog(it)
        }
    }

    val menuDialog by lazy {
        context?.let {
            MenuDialog(it)
        }
    }

    /**
     * Holds the shelf chosen by the last long press; it is written before the menu opens and read
     * by both menu actions when they fire.
     */
    var library: Library? = null

    /**
     * Inner class so each action reads the fragment's current `library`, `nodeId` and context when
     * clicked, not when the items are built.
     */
    inner class ShelfMenuItems {

        val editNameItem = MenuItem2(
            "修改书架名称",
            action = {
                context?.let {
                    val intent = NodeLibraryEditShelfActivity.createIntent(
                        it,
                        "action_edit",
                        nodeId,
                        library
                    )
                    startActivity(intent)
                }
            })

        val deleteItem = MenuItem2(
            "删除书架",
            action = {
                context?.let {
                    // `confirmAction` is replaced on every delete request, so the shared dialog
                    // always deletes the shelf captured here, then closes itself.
                    library?.let { lib ->
                        deleteShelfDialog?.let { dialog ->
                            dialog.confirmAction = {
                                DeleteShelfTask(this@NodeLibraryFragment, lib)()
                                dialog.dismiss()
                            }
                            dialog.show()
                        }
                    }
                }
            },
            variant = MenuItemVariant.DESTROY
        )
    }

    val shelfMenuItems = ShelfMenuItems()

    override fun createBinding(inflater: LayoutInflater, viewGroup: ViewGroup?): ViewBinding {
        val view =
            inflater.inflate(R.layout.fragment_node_lib, viewGroup, false)

        // Reports the first view missing from the layout by its resource name
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))

        val btn_tips: AppCompatImageButton =
            view.findViewById<AppCompatImageButton>(R.id.btn_tips) ?: missingView(R.id.btn_tips)
        val cl_header: ConstraintLayout =
            view.findViewById<ConstraintLayout>(R.id.cl_header) ?: missingView(R.id.cl_header)
        val iv_lib_icon: ShapeableImageView =
            view.findViewById<ShapeableImageView>(R.id.iv_lib_icon) ?: missingView(R.id.iv_lib_icon)
        val iv_node_bg: AppCompatImageView =
            view.findViewById<AppCompatImageView>(R.id.iv_node_bg) ?: missingView(R.id.iv_node_bg)
        val rv_categories: RecyclerView =
            view.findViewById<RecyclerView>(R.id.rv_categories) ?: missingView(R.id.rv_categories)
        val tv_added: AppCompatTextView =
            view.findViewById<AppCompatTextView>(R.id.tv_added) ?: missingView(R.id.tv_added)
        val tv_create_shelf: AppCompatTextView =
            view.findViewById<AppCompatTextView>(R.id.tv_create_shelf) ?: missingView(R.id.tv_create_shelf)
        val tv_title: AppCompatTextView =
            view.findViewById<AppCompatTextView>(R.id.tv_title) ?: missingView(R.id.tv_title)
        val tv_total_count: AppCompatTextView =
            view.findViewById<AppCompatTextView>(R.id.tv_total_count) ?: missingView(R.id.tv_total_count)
        val tv_welcome: AppCompatTextView =
            view.findViewById<AppCompatTextView>(R.id.tv_welcome) ?: missingView(R.id.tv_welcome)
        // The root must be a NestedScrollView or this cast throws; the constructor takes the views
        // in this positional order.
        return FragmentNodeLibBinding(
            view as NestedScrollView,
            btn_tips,
            iv_node_bg,
            rv_categories,
            tv_create_shelf,
            tv_total_count,
            tv_welcome
        )
    }

    /**
     * Each access casts `binding` as nullable, so these setups are skipped when no binding exists.
     */
    override fun initData() {
        (binding as FragmentNodeLibBinding?)?.btnTips?.setOnClickListener {
            tipsDialog?.show()
        }
        (binding as FragmentNodeLibBinding?)?.tvCreateShelf?.setOnClickListener {
            context?.let { ctx ->
                startActivity(
                    NodeLibraryEditShelfActivity.createIntent(ctx, "action_create", nodeId, null)
                )
            }
        }
        (binding as FragmentNodeLibBinding?)?.rvCategories?.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        (binding as FragmentNodeLibBinding?)?.rvCategories?.adapter = adapter
        // The adapter only gets an empty view when a context was present at the placeholder's
        // first access.
        emptyPlaceholder?.let {
            adapter.setEmptyView(it)
        }
        // `position` indexes `adapter.data` directly, and an entry row's library opens in the entry
        // screen; the shared dispatcher unfolds a "more" row and opens the new-entry editor.
        adapter.setOnItemClickListener { a, v, position ->
            if (adapter.data[position].itemType != 2) return@setOnItemClickListener CallbackDispatcher(this, 9).onItemClick(a, v, position)
            val lib = adapter.data[position].model
            startActivity(
                NodeLibraryEntryActivity.createIntent(
                    requireContext(),
                    lib.nodeId,
                    lib.id
                )
            )
        }
        // Returns true to consume the long press only when the menu dialog exists and was shown;
        // otherwise it returns false and the event is not consumed.
        adapter.setOnItemLongClickListener { _, _, position ->
            val lib = adapter.data[position].model
            context?.let {
                library = lib
                menuDialog?.let { dialog ->
                    MenuDialog.show(dialog, listOf(
                        shelfMenuItems.editNameItem,
                        shelfMenuItems.deleteItem
                    ))
                    return@setOnItemLongClickListener true
                }
            }
            false
        }
    }

    override fun onFirstShow() {

        // The shared observer builds the shelf, entry, fold and add rows; add rows need MANAGE_NODE.
        viewModel.libraries.observe(this) { data ->
            ObserverDispatcher(this, 10).onChanged(Pair(data, viewModel.core.nodePermissions.value?.has(Permissions.Flag.MANAGE_NODE) == true))
        }

        viewModel.thoughtCount.observe(this) {
            (binding as FragmentNodeLibBinding?)?.tvWelcome?.text = "${it}个想法稍后再看"
        }

        // Only a `true` value acts, hiding any error or empty placeholder while a request runs;
        // `false` leaves it as it is.
        viewModel.loading.observe(this) {
            if (it) {
                emptyPlaceholder?.hide()
            }
        }

        // Null or empty messages are ignored; any other text replaces the list's empty view with
        // that message and the error image.
        viewModel.errorMessage.observe(this) {
            if (!it.isNullOrEmpty()) {
                emptyPlaceholder?.show(it, R.drawable.something_wrong)
            }
        }

        viewModel.libraryCount.observe(this) {
            (binding as FragmentNodeLibBinding?)?.tvTotalCount?.text = "已创建${it}个书架"
        }
    }

    override fun onLazyLoad() {
        // Only starts the request; the list and header update through the LiveData observers.
        viewModel.requestLibraries()
    }

    /**
     * Both lazy views need the content layout, so `setContentView` must run before the spans are
     * assigned.
     */
    class NodeLibTipsDialog(context: Context) :
        BaseDialog.Builder<NodeLibTipsDialog>(context) {

        private val titleView: AppCompatTextView by lazy {
            findViewById(R.id.tv_title)
        }

        private val contentView: AppCompatTextView by lazy {
            findViewById(R.id.tv_content)
        }

        init {
            setContentView(R.layout.dialog_lib_tips)
            setAnimStyle(R.style.IOSAnimStyle)
            val title = "什么是图书馆？"
            val modifiedTitle = SpannableStringBuilder(title)
            // The end index is exclusive, so 3..6 styles the title characters at indices 3, 4 and
            // 5; SPAN_EXCLUSIVE_INCLUSIVE lets the span grow if text is inserted at its end.
            modifiedTitle.setSpan(
                ForegroundColorSpan(Color.parseColor("#345bac")),
                3,
                6,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
            modifiedTitle.setSpan(
                StyleSpan(Typeface.BOLD),
                3,
                6,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
            titleView.text = modifiedTitle

            val content =
                "你可以在图书馆中看到精髓的或有趣的内容整合，当想看精华内容的时候，请善加利用图书馆。"

            val modifiedContent = SpannableStringBuilder(content)
            modifiedContent.setSpan(
                ForegroundColorSpan(Color.parseColor("#345bac")),
                4,
                7,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
            // Counts from the end: with a length of 40 it covers indices 36 to 38, leaving the
            // final character unstyled.
            modifiedContent.setSpan(
                ForegroundColorSpan(Color.parseColor("#345bac")),
                modifiedContent.length - 4,
                modifiedContent.length - 1,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )

            contentView.text = modifiedContent
        }
    }

    class NodeLibDeleteShelfDialog(context: Context) :
        UIDialog<NodeLibDeleteShelfDialog>(context, 1) {

        private val contentView: TextView by lazy {
            findViewById(R.id.tv_ui_text_content)
        }

        /**
         * The content layout is added before `contentView` is first read, because that lookup
         * depends on it.
         */
        init {
            addContentLayout(R.layout.ui_dialog_text_content)

            contentView.text = "确定删除书架吗？\n书架内收录内容将被全部移出。"

            // Cancel only closes the dialog; the confirm action is set by the fragment for each
            // deletion.
            cancelAction = {
                dismiss()
            }

            setTitleAndMessage("删除书架", "Delete Bookshelf")

            setConfirmBackgroundColor(Color.parseColor("#ff6565"))
        }
    }
}
