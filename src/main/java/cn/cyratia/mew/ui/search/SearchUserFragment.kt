/*
 * Shows the user results for the keyword that newInstance stores in the fragment arguments. The
 * first lazy load starts a fresh search, and scrolling down near the end of the list asks the view
 * model for the next page. The two paths share loadMutex, so only one search runs at a time.
 * Results are observed only after the first show.
 */
package cn.cyratia.mew.ui.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callback.TaggedListener
import app.ui.observer.UiObserver
import cn.cyratia.mew.R
import cn.cyratia.mew.base.LazyFragment
import cn.cyratia.mew.databinding.FragmentSearchResultBinding
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.koin.androidx.viewmodel.ext.android.viewModel

class SearchUserFragment : LazyFragment<FragmentSearchResultBinding>() {
  /**
   * Built lazily so the adapter gets the same cache object the view model passes to its requests.
   */
  val adapter: SearchUserAdapter by lazy {
    SearchUserAdapter(viewModel.requestContext)
  }
  val viewModel: SearchUserViewModel by viewModel()

  val loadMutex = Mutex()

  /**
   * Falls back to an empty keyword when the arguments are missing.
   */
  val keyword by lazy {
    arguments?.getString("argument_keyword") ?: ""
  }

  override fun createBinding(inflater: LayoutInflater, group: ViewGroup?) =
    FragmentSearchResultBinding.inflate(inflater, group, false)

  override fun initData() {
    emptyView.findViewById<AppCompatTextView>(R.id.tv_des)!!.text = "再想想看，你要去哪里"
    adapter.setEmptyView(emptyView)
    binding?.resultList?.adapter = adapter
    binding?.resultList?.addOnScrollListener(scrollListener)

    adapter.setOnItemClickListener(TaggedListener(this, 18)::e)
  }

  override fun onFirstShow() {
    viewModel.usersLiveData.observe(this, UiObserver(this, 12))
  }

  suspend fun executeSearch(keyword: String) {
    // A search that finds the lock held is dropped, not queued, so a new search during a page load
    // is skipped.
    if (loadMutex.isLocked) return
    loadMutex.withLock {
      viewModel.search(keyword, true)
    }
  }

  override fun onLazyLoad() {
    lifecycleScope.launch {
      executeSearch(keyword)
    }
  }

  val emptyView by lazy {
    LayoutInflater.from(context).inflate(R.layout.item_rv_empty_search, null)
  }

  val scrollListener by lazy {
    object : RecyclerView.OnScrollListener() {
      override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val manager = recyclerView.layoutManager as LinearLayoutManager
        // Load the next page once one of the last five items is visible.
        val scrollToBottom = dy > 0 && adapter.data.let {
          // For example, with 20 items, a load starts once the last visible position reaches 15,
          // and only while scrolling down.
          it.isNotEmpty() && manager.findLastVisibleItemPosition() >= it.size - 5
        }
        // Checking before launching avoids a coroutine for every scroll event while a load is
        // running.
        if (scrollToBottom && !viewModel.endReached && !loadMutex.isLocked) {
          lifecycleScope.launch {
            // Checked again because the lock may be taken between launch and the coroutine
            // starting.
            if (loadMutex.isLocked) return@launch
            loadMutex.withLock {
              // This uses the keyword of the last search, not the fragment argument.
              viewModel.search(viewModel.keyword, false)
            }
          }
        }
      }
    }
  }

  companion object {
    fun newInstance(keyword: String): SearchUserFragment {
      return SearchUserFragment().apply {
        arguments = Bundle().apply {
          putString("argument_keyword", keyword)
        }
      }
    }
  }
}
