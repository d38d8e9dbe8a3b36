/*
 * Lists a node's members, with search and endless scrolling. The activity builds its view model
 * from the node id in the intent, then wires the search box, the clear button, row taps and a
 * scroll listener to it. Data comes back through observers: pageState replaces the adapter list,
 * while mergedState, followed and node only redraw rows or toggle own-row options. A member
 * selection opens the menu dialog, or the exit flow when the selection is null. Paging pauses
 * while the view model reports followed or busy.
 */
package cn.cyratia.mew.ui.node.member

import analytics.Analytics
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import cn.cyratia.mew.R
import cn.cyratia.mew.base.BaseActivity
import cn.cyratia.mew.databinding.ActivityNodeMemberListBinding
import cn.cyratia.mew.ui.widgets.EmptyPlaceholder
import cn.cyratia.mew.ui.widgets.MenuDialog
import app.profile.PlaceholderType
import app.member.loadNextMembersContinuation
import androidx.lifecycle.lifecycleScope
import app.util.setVisibleOrGone
import kotlinx.coroutines.launch
import app.util.FocusChangeListener
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class NodeMemberListActivity : BaseActivity<ViewBinding>() {
    /**
     * Koin passes nodeId when the view model is first read, and a missing extra gives an empty
     * string.
     */
    val viewModel: NodeMemberListViewModel by viewModel { parametersOf(nodeId) }

    /**
     * The adapter resolves users and media through the view model's memberCollector, which serves
     * as its cache.
     */
    val adapter by lazy { NodeMemberListAdapter(viewModel.memberCollector, this) }

    private val placeholder by lazy {
        EmptyPlaceholder(this).apply {
            type = PlaceholderType.MEMBER_SEARCH
        }
    }

    /**
     * Raised while scrolling and reset when a search is run or cleared, so each new last-visible
     * position asks for the next page at most once.
     */
    private var lastRequestedPosition = -1

    private val nodeId by lazy { intent.getStringExtra("intent_node_id").orEmpty() }
    private val menuDialog by lazy {
        MenuDialog(this)
    }
    val exitDialog by lazy {
        NodeExitDialog(this)
    }

    override fun createBinding(): ViewBinding = ActivityNodeMemberListBinding.inflate(layoutInflater)

    override fun initView() {
        (binding as ActivityNodeMemberListBinding).actionBar.barActionTitle.text = "据点成员"
        (binding as ActivityNodeMemberListBinding).actionBar.barIvActionRight.visibility = View.INVISIBLE
        (binding as ActivityNodeMemberListBinding).actionBar.barLayoutActionsRight.visibility = View.GONE
        (binding as ActivityNodeMemberListBinding).actionBar.barActionBack.setOnClickListener { finish() }

        (binding as ActivityNodeMemberListBinding).etSearchInput.apply {
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                    // ignore
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    // ignore
                }

                override fun afterTextChanged(s: Editable?) {
                    (binding as ActivityNodeMemberListBinding).btnSearchClear.setVisibleOrGone(!s.isNullOrEmpty())
                }
            })

            // The IME action resets paging and searches the typed text, and returning true
            // consumes the action.
            setOnEditorActionListener { v, _, _ ->
                lastRequestedPosition = -1
                viewModel.search(v.text.toString())
                true
            }
            onFocusChangeListener = FocusChangeListener({ _: AppCompatEditText ->
                Analytics.track("search_memberlist_word_input")
            }, this)
        }

        (binding as ActivityNodeMemberListBinding).btnSearchClear.setOnClickListener {
            (binding as ActivityNodeMemberListBinding).etSearchInput.setText("")
            // Clearing empties the field and runs a blank search, resetting paging just as a typed
            // query does.
            lastRequestedPosition = -1
            viewModel.search("")
        }

        (binding as ActivityNodeMemberListBinding).rvMembers.adapter = adapter
        adapter.setEmptyView(placeholder)

        adapter.setOnItemClickListener { _, _, position ->
            viewModel.openProfile(adapter.getItem(position))
        }

        // btn_chat is also registered as a child click view in the adapter, but it matches no
        // branch here.
        adapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.btn_option -> viewModel.selectMember(adapter.getItem(position), view)
                R.id.btn_follow -> viewModel.followUser(adapter.getItem(position))
            }
        }

        (binding as ActivityNodeMemberListBinding).rvMembers.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Each guard skips loading: while the view model is in the followed state, while a
            // load is busy, or when the list uses another layout manager.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (viewModel.isFollowed()) {
                    return
                }

                if (viewModel.busyState.value == true) return

                if (recyclerView.layoutManager !is LinearLayoutManager) return

                val layoutManager = recyclerView.layoutManager as LinearLayoutManager

                val lastPos: Int = layoutManager.findLastVisibleItemPosition()

                val totalItemCount: Int = layoutManager.itemCount

                // With 20 items, a load fires once lastPos exceeds 15, and only if that
                // position is beyond lastRequestedPosition.
                val threshold = 5

                // Load the next page once the last visible row nears the end
                if ((lastPos > lastRequestedPosition) && lastPos > totalItemCount - threshold) {

                    // The position is stored before the load starts, so later scroll events at the
                    // same or an earlier position do not request again.
                    lastRequestedPosition = lastPos

                    // The next page is requested through the view model's runMain helper.
                    viewModel.runMain { viewModel.loadNextMembersContinuation() }
                }
            }
        })
    }

    override fun observeStart() {
        // The collector is tied to lifecycleScope, and it ignores page emissions while the view
        // model is followed.
        lifecycleScope.launch {
            viewModel.pageState.collect {
                if (viewModel.isFollowed()) return@collect
                adapter.setList(it)
            }
        }

        // These changes only redraw the existing rows, because the adapter reads user state from
        // the cache each time it binds.
        viewModel.mergedState.observe(this) {
            adapter.notifyDataSetChanged()
        }

        viewModel.selectedMember.observe(this) {
            // A null selection calls MemberShowExitDialog for this activity, and any member shows
            // the menu dialog.
            if (it == null) app.member.MemberShowExitDialog(this)() else menuDialog.show()
        }
        viewModel.followed.observe(this) {
            adapter.notifyDataSetChanged()
        }
        viewModel.node.observe(this) {
            // Own-row options show only once a node value is present, and every row is rebound to
            // apply the change.
            adapter.showSelfOptions = it != null
            adapter.notifyDataSetChanged()
        }
    }

    companion object
}
