/*
 * Lists the user's bookmarked thoughts and lets one be removed after a confirmation dialog.
 * initView sets up the action bar and the adapter with its click dispatchers, initData observes
 * the view model's thoughts, and initListener starts loading them through the view model's
 * runMain. Removal goes through the more-menu item, whose action reads the cache field and opens
 * the shared delete dialog with a removal bound to that item.
 */
package cn.cyratia.mew.ui.user

import analytics.trackEvent
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import app.callback.CallbackDispatcher2 as ItemClickCallback
import cn.cyratia.mew.R
import cn.cyratia.mew.base.BaseActivity
import cn.cyratia.mew.common.ui.UIDialog
import cn.cyratia.mew.databinding.ActivityBookmarkBinding
import cn.cyratia.mew.ui.widgets.MenuDialog
import app.profile.MenuItem2
import app.profile.MenuItemVariant
import app.dispatch.CallbackDispatcher as ItemChildClickCallback
import app.auth.ObserverDispatcher
import app.parcel.BookmarkThoughtItem
import app.parcel.GetMyBookmarksCoroutine
import org.koin.androidx.viewmodel.ext.android.viewModel

class BookmarkActivity : BaseActivity<ActivityBookmarkBinding>() {
    companion object

    /**
     * One confirmation dialog is reused for every removal: title, text and button colour are fixed
     * here, and only the confirm action changes per use.
     */
    class BookmarkDeleteDialog(context: Context)
        : UIDialog<BookmarkDeleteDialog>(context, 1)
    {
        /**
         * Lazy so that the lookup runs after init has added the content layout, which is where
         * this view comes from.
         */
        val contentText: TextView by lazy {
            findViewById(R.id.tv_ui_text_content) as TextView
        }
        init {
            addContentLayout(R.layout.ui_dialog_text_content)
            contentText.text = "确定移出收藏吗？\n该想法将移出你的收藏夹。"
            // Until an item is picked, confirm only dismisses the dialog. UnbookmarkAction replaces
            // the confirm action with the removal each time it opens the dialog.
            confirmAction = { dismiss() }
            setTitleAndMessage("移出收藏", "Remove Bookmark")
            setConfirmBackgroundColor(Color.parseColor("#ff6565"))
        }
    }

    /**
     * Holds one destroy-variant menu entry whose action works on this activity.
     */
    class MoreMenu(activity: BookmarkActivity) {
        val menuItem: MenuItem2 = MenuItem2("将内容移出收藏",
            UnbookmarkAction(activity),
            MenuItemVariant.DESTROY)

        class UnbookmarkAction(
            private val activity: BookmarkActivity
        ) : () -> Unit {
            // Apart from tracking the click, this does nothing while cache is null. Otherwise it
            // arms the dialog for that item before showing it, so the confirm action is already in
            // place when the user can press it.
            override fun invoke() {
                trackEvent("book_more_unbook_click")
                activity.cache?.let{
                    val dialog = activity.deleteDialog
                    dialog.confirmAction = DialogDismissAction(BookmarkDeleteAction(activity, it), dialog)
                    dialog.show()
                }
            }
        }
    }

    /**
     * The bookmark the menu acts on. UnbookmarkAction captures its value when the dialog opens, so
     * a later change does not retarget an open dialog.
     */
    var cache: BookmarkThoughtItem? = null
    val viewModel: BookmarkViewModel by viewModel()

    val adapter: BookmarkAdapter by lazy {
        BookmarkAdapter(viewModel.repository)
    }

    val emptyView: View by lazy {
        LayoutInflater.from(this).inflate(R.layout.item_rv_empty_search, null)
    }

    val menuDialog: MenuDialog by lazy {
        MenuDialog(this)
    }

    override fun initView() {
        binding.actionbar.barActionBack.setOnClickListener { finish() }
        // Row and child clicks come back to this activity through dispatchers that are each given
        // the activity and a numeric code.
        adapter.setOnItemClickListener(ItemClickCallback(this, 17))
        adapter.setOnItemChildClickListener(ItemChildClickCallback(this, 15))
        binding.actionbar.barActionTitle.text = "收藏"
        binding.actionbar.barActionSubtitle.text = "Bookmarks"
        binding.actionbar.barActionSubtitle.visibility = View.VISIBLE
        binding.actionbar.barIvActionRight.visibility = View.INVISIBLE

        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        adapter.setEmptyView(emptyView)
        binding.recyclerView.adapter = adapter
    }

    override fun initData() {
        viewModel.thoughts.observe(this, ObserverDispatcher(this, 15))
    }

    override fun initListener() {
        viewModel.runMain { GetMyBookmarksCoroutine(viewModel).run() }
    }

    override fun createBinding(): ActivityBookmarkBinding {
        return ActivityBookmarkBinding.inflate(layoutInflater, null, false)
    }

    val moreMenu: MoreMenu = MoreMenu(this)
    /**
     * Created on first unbookmark. Its init sets the dismiss-only confirm action, which
     * UnbookmarkAction overwrites right after.
     */
    val deleteDialog: BookmarkDeleteDialog by lazy {
        BookmarkDeleteDialog(this)
    }
}
