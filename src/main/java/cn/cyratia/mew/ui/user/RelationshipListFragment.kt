/*
 * Shows one of four relationship lists, picked by the "agr_type" argument: 0 friends, 1
 * followings, 2 followers, 3 blocks. requestData calls the matching view-model loader. The view
 * model pushes results back through LiveData, and onFirstShow forwards only the stream that
 * matches type into the adapter. Loads start on lazy load, on every resume, and when scrolling
 * nears the bottom. loadMutex keeps these triggers from overlapping.
 */
package cn.cyratia.mew.ui.user

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.callback.CallbackDispatcher
import cn.cyratia.mew.R
import cn.cyratia.mew.base.LazyFragment
import cn.cyratia.mew.databinding.FragmentSearchResultBinding
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class RelationshipListFragment : LazyFragment<ViewBinding>() {

    val viewModel: RelationshipViewModel by sharedViewModel()

    /**
     * Falls back to an empty string when there are no arguments or the key is missing.
     */
    private val userId: String by lazy { arguments?.getString("agr_user_id") ?: "" }

    /**
     * Defaults to 0, so a fragment built without arguments shows the friends list.
     */
    val type: Int by lazy { arguments?.getInt("agr_type") ?: 0 }

    private val scrollListener by lazy { ScrollListener(this) }

    /**
     * The repository is handed to the adapter as the ObjectCache it uses to resolve avatar media.
     */
    val adapter by lazy {
        // the list type is resolved before the adapter is built
        type
        RelationshipUserAdapter(viewModel.repository)
    }

    private val emptyView by lazy {
        LayoutInflater.from(context).inflate(R.layout.item_rv_empty_search, null)
    }

    override fun createBinding(inflater: LayoutInflater, group: ViewGroup?): ViewBinding {
        return FragmentSearchResultBinding.inflate(inflater, group)
    }

    override fun initData() {
        // The !! throws if the empty layout has no tv_des view.
        emptyView.findViewById<AppCompatTextView>(R.id.tv_des)!!.text = "太好了，根本没有坏人"
        adapter.setEmptyView(emptyView)
        (binding as FragmentSearchResultBinding?)?.resultList?.adapter = adapter
        (binding as FragmentSearchResultBinding?)?.resultList?.addOnScrollListener(scrollListener)
        // Clicks on the child views that the adapter registers (action, avatar, DM) are routed
        // through CallbackDispatcher.
        adapter.setOnItemChildClickListener(CallbackDispatcher(this, 8))
    }

    /**
     * All four streams are observed on the shared view model. Each observer ignores updates unless
     * its index equals type, so one fragment never shows another tab's list.
     */
    override fun onFirstShow() {
        viewModel.friends.observe(this, {
            when (type) {
                0 -> adapter.setList(it)
            }
        })

        viewModel.followings.observe(this, {
            when (type) {
                1 -> adapter.setList(it)
            }
        })

        viewModel.followers.observe(this, {
            when (type) {
                2 -> adapter.setList(it)
            }
        })

        viewModel.blocks.observe(this, {
            when (type) {
                3 -> adapter.setList(it)
            }
        })
    }

    /**
     * Runs on every resume, so the list refreshes after changes made on other screens.
     */
    override fun onResume() {
        super.onResume()
        lifecycleScope.launch {
            requestData()
        }
    }

    /**
     * Shared by requestData and ScrollListener, which checks it before launching a load.
     */
    val loadMutex = Mutex()

    override fun onLazyLoad() {
        lifecycleScope.launch {
            requestData()
        }
    }

    suspend fun requestData() {
        // ensure that only one task is running
        if (loadMutex.isLocked) return
        loadMutex.withLock {
            // A type outside 0..3 loads nothing.
            when (type) {
                0 -> viewModel.getMyFriends()
                1 -> viewModel.getUserFollowings()
                2 -> viewModel.getUserFollowers()
                3 -> viewModel.getMyBlocks()
            }
        }
    }

    companion object {
        /**
         * Stores arguments under the same keys the userId and type lazies read.
         */
        fun newInstance(userId: String, type: Int): RelationshipListFragment {
            val args = Bundle()
            val fragment = RelationshipListFragment()
            args.putString("agr_user_id", userId)
            args.putInt("agr_type", type)
            fragment.arguments = args
            return fragment
        }
    }

    class ScrollListener(private val fragment: RelationshipListFragment) : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // Throws if the list is given a layout manager other than LinearLayoutManager.
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager
            var isBottom = false
            // Only downward scrolls count. Example: with 20 items, last visible position 15 is at
            // least 20 - 5, so more data is requested.
            if (dy > 0) {
                isBottom = fragment.adapter.data.isNotEmpty() &&
                        layoutManager.findLastVisibleItemPosition() >= fragment.adapter.data.count() - 5
            }
            if (isBottom) {
                // A missing entry reads as null and is treated as not ended.
                val endReached = fragment.viewModel.endReached[fragment.type]
                if (endReached != true && !fragment.loadMutex.isLocked)
                    fragment.lifecycleScope.launch {
                        fragment.requestData()
                    }
            }
        }
    }

}
