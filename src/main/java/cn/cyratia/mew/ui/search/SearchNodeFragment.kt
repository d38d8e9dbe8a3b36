/*
 * Lists node search results with an empty-state view, searching for the keyword from its arguments
 * on lazy load and fetching further pages as the user scrolls near the end. Results reach the
 * adapter through the view model's live data, observed from onFirstShow. The initial search and
 * the paging search share one mutex, so a request that finds it held is dropped rather than
 * queued. Tapping an item opens that node's screen.
 */
package cn.cyratia.mew.ui.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.cyratia.mew.R
import cn.cyratia.mew.base.LazyFragment
import cn.cyratia.mew.core.models.Node
import cn.cyratia.mew.databinding.FragmentSearchResultBinding
import cn.cyratia.mew.ui.node.NodeActivity
import cn.cyratia.mew.ui.widgets.NodeCardAdapter
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.koin.androidx.viewmodel.ext.android.viewModel

class SearchNodeFragment : LazyFragment<FragmentSearchResultBinding>() {
  override fun createBinding(
    inflater: LayoutInflater,
    container: ViewGroup?
  ): FragmentSearchResultBinding {
    return FragmentSearchResultBinding.inflate(inflater, container, false)
  }

  val viewModel: SearchNodeViewModel by viewModel()

  /**
   * Shared by executeSearch and ScrollListener; each checks isLocked and skips its search while
   * another one holds the lock.
   */
  private val mutex = Mutex()

  private val initKeyword by lazy {
    // Empty string when there are no arguments or no stored keyword.
    arguments?.getString(EXTRA_KEYWORD) ?: ""
  }

  private val nodeCardAdapter by lazy {
    NodeCardAdapter(viewModel.requestContext)
  }

  private val scrollListener by lazy { ScrollListener(this) }

  private val emptyView by lazy {
    val view = LayoutInflater.from(context)
      .inflate(R.layout.item_rv_empty_search, null)
    view
  }

  override fun initData() {
    emptyView.findViewById<AppCompatTextView>(R.id.tv_des)!!
      .setText("\u518d\u60f3\u60f3\u770b\uff0c\u4f60\u8981\u53bb\u54ea\u91cc")
    // The empty view is set before the adapter is attached to the list.
    getAdapter().setEmptyView(emptyView)
    binding?.resultList?.adapter = getAdapter()
    binding?.resultList?.addOnScrollListener(scrollListener)

    getAdapter().setOnItemClickListener { _, _, position ->
      val node = getAdapter().getItem(position) as Node
      startActivity(NodeActivity.createIntent(requireContext(), node.id))
    }
  }

  override fun onFirstShow() {
    // Observed with the fragment as owner; each emission replaces the whole list through setList.
    viewModel.resultsLiveData.observe(this) { data ->
      getAdapter().setList(data)
    }
  }

  override fun onLazyLoad() {
    lifecycleScope.launch {
      executeSearch(initKeyword)
    }
  }

  private class ScrollListener(
    private val fragment: SearchNodeFragment
  ) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
      val layoutManager = recyclerView.layoutManager as LinearLayoutManager
      // Load the next page once the last visible item is within five of the end
      val reachLast = run {
        // With 20 items, downward scrolling (dy > 0) triggers once the last visible position
        // reaches 15; an empty list never triggers.
        dy > 0 && fragment.getAdapter().data.isNotEmpty() && layoutManager.findLastVisibleItemPosition() >= fragment.getAdapter().data.size - 5
      }
      // The lock is checked again inside the coroutine, since another search may take it between
      // this check and the launch.
      if (reachLast && !fragment.viewModel.endReached && !fragment.mutex.isLocked) {
        fragment.lifecycleScope.launch {
          if (fragment.mutex.isLocked) {
            return@launch
          }
          fragment.mutex.withLock {
            // Reuses the keyword already held by the view model, with the same false flag that
            // executeSearch passes.
            fragment.viewModel.search(fragment.viewModel.keyword, false)
          }
        }
      }
    }
  }

  fun getAdapter(): NodeCardAdapter {
    return nodeCardAdapter
  }

  companion object {
    private const val EXTRA_KEYWORD = "argument_keyword"

    /**
     * The keyword is stored in the arguments bundle, which the framework restores when it
     * recreates the fragment.
     */
    fun newInstance(keyword: String): SearchNodeFragment {
      return SearchNodeFragment().apply {
        arguments = Bundle().apply {
          putString(EXTRA_KEYWORD, keyword)
        }
      }
    }
  }

  suspend fun executeSearch(keyword: String) {
    // A search already holding the mutex causes this call to return without searching.
    if (mutex.isLocked) {
      return
    }
    mutex.withLock {
      viewModel.search(keyword, false)
    }
  }
}
