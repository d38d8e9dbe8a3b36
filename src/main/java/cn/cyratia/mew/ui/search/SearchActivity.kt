/*
 * Hosts a search screen with a query field and a two-page pager of result fragments, both seeded
 * with the keyword from the launching intent. Submitting a query from the keyboard starts a new
 * instance of this screen with that text and finishes the current one, so the keyword stays fixed
 * for the life of each activity. The pager adapter hands out the activity's lazily built fragments
 * by position, the mediator labels the tabs, and a listener reports tab switches to analytics.
 */
package cn.cyratia.mew.ui.search

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import analytics.trackEvent
import cn.cyratia.mew.base.BaseActivity
import cn.cyratia.mew.databinding.ActivitySearchBinding
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import androidx.activity.enableEdgeToEdge as applyEdgeToEdge

class SearchActivity : BaseActivity<ActivitySearchBinding>() {
  private val keyword by lazy {
    // A missing or null extra (e.g. createIntent(context, null)) becomes an empty string, so the
    // fragments always receive a non-null keyword.
    intent.getStringExtra(EXTRA_KEYWORD) ?: ""
  }

  /*nodeFragment*/
  private val nodeFragment by lazy {
    SearchNodeFragment.newInstance(keyword)
  }

  private val userFragment by lazy {
    SearchUserFragment.newInstance(keyword)
  }

  private val fragmentAdapter by lazy {
    FragmentAdapter(this)
  }

  override fun createBinding(): ActivitySearchBinding {
    return ActivitySearchBinding.inflate(layoutInflater)
  }

  override fun initView() {
    binding.root.setOnClickListener {
      binding.etQuery.clearFocus()
    }
    binding.btnBack.setOnClickListener {
      finish()
    }
    binding.etQuery.addTextChangedListener(object : TextWatcher {
      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

      }

      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

      }

      override fun afterTextChanged(s: Editable?) {
        // The button hides only for text that is exactly empty; a null Editable gives a null
        // length, which is not 0, so the button stays visible. INVISIBLE keeps its layout space.
        binding.btnQueryClear.visibility = if (s?.length == 0) View.INVISIBLE else View.VISIBLE
      }
    })
    // Runs after the watcher is added, so the clear button's visibility already matches the
    // initial keyword.
    binding.etQuery.setText(keyword, TextView.BufferType.EDITABLE)
    binding.etQuery.setOnEditorActionListener { textView, actionId, _ ->
      if (actionId == EditorInfo.IME_ACTION_SEARCH) {
        // Relaunches instead of updating the fragments, because their keyword is read once from
        // arguments set at creation.
        startActivity(createIntent(this, textView.text.toString()))
        finish()
        true
      } else {
        false
      }
    }
    binding.btnQueryClear.setOnClickListener {
      binding.etQuery.text?.clear()
    }

    applyEdgeToEdge()
    binding.vpSearchPagers.adapter = fragmentAdapter
    TabLayoutMediator(
      binding.tlTabLayout,
      binding.vpSearchPagers,
    ) { tab, position -> tab.text = if (position == 0) "据点" else "用户" }.attach()
    binding.tlTabLayout.addOnTabSelectedListener(TabListener())
  }

  override fun initListener() {

  }

  override fun initData() {

  }

  companion object {
    fun createIntent(context: Context, keyword: String?): Intent {
      return Intent(context, SearchActivity::class.java).apply {
        putExtra(EXTRA_KEYWORD, keyword)
      }
    }

    private const val EXTRA_KEYWORD = "intent_keyword"
  }

  class FragmentAdapter(
    val activity: SearchActivity
  ) : FragmentStateAdapter(activity) {
    override fun getItemCount(): Int {
      // Fixed at two pages, which must agree with the positions handled in createFragment and the
      // tab labels.
      return 2
    }

    override fun createFragment(position: Int): Fragment {
      return when (position) {
        // Returns the activity's single lazy instance for each page rather than building a new
        // fragment on each call.
        0 -> activity.nodeFragment
        1 -> activity.userFragment
        else -> Fragment()
      }
    }
  }

  class TabListener : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab?) {
      // A null tab yields a null position, which falls through to the empty branch, so no event is
      // sent.
      val type = tab?.position
      when (type) {
        0 -> {
          trackEvent("switch_search_nodes_click")
        }

        1 -> {
          trackEvent("switch_search_users_click")
        }

        else -> {

        }
      }
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {

    }

    override fun onTabReselected(tab: TabLayout.Tab?) {

    }
  }
}
