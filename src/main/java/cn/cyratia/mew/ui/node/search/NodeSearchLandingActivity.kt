/*
 * Shows a node's search landing screen: a header with the node's name and label, a wrapping list
 * of keywords, and a search box. Keyword taps and non-empty submitted text both start
 * NodeSearchActivity with the node id and the keyword as extras. initData observes the view
 * model's LiveData. initListener asks the view model to load keywords. When editMode is true, the
 * keyword list gets a null entry first for the management entry, and both the keyword and editMode
 * observers rebuild the list the same way.
 */
package cn.cyratia.mew.ui.node.search

import android.content.Intent
import android.graphics.Color
import androidx.core.view.updatePadding
import analytics.Analytics
import cn.cyratia.mew.base.BaseActivity
import cn.cyratia.mew.databinding.ActivityNodeSearchLandingBinding
import com.google.android.flexbox.FlexboxLayoutManager
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import com.blankj.utilcode.util.BarUtils as StatusBarUtils
import app.nodesearch.getKeywords
import app.callback.CallbackDispatcher2

class NodeSearchLandingActivity : BaseActivity<ActivityNodeSearchLandingBinding>() {
    companion object {
        val backgroundStartColor = Color.parseColor("#34ac56")
        val backgroundEndColor = Color.parseColor("#4882fe")
    }
    override fun createBinding(): ActivityNodeSearchLandingBinding =
        ActivityNodeSearchLandingBinding.inflate(layoutInflater)
    /**
     * Falls back to an empty id when the extra is missing. It is read lazily, the first time the
     * view model is created with it.
     */
    val nodeId by lazy { intent.getStringExtra("intent_node_id") ?: "" }
    val viewModel: NodeSearchLandingViewModel by viewModel {
        parametersOf(nodeId)
    }
    val keywordAdapter by lazy { NodeKeywordAdapter() }

    override fun initView() {
        val navigation = binding.root
        navigation.setPadding(
            0,
            0,
            0,
            0
        )
        // The background and navigation bar each grow by the status bar height, and the bar's top
        // padding grows by the same amount. The background then reaches behind the status bar
        // while the bar's contents stay below it.
        binding.flBackground.layoutParams.height += StatusBarUtils.getStatusBarHeight()
        binding.clNavigationBar.layoutParams.height += StatusBarUtils.getStatusBarHeight()
        binding.clNavigationBar.updatePadding(
            top = binding.clNavigationBar.paddingTop + StatusBarUtils.getStatusBarHeight()
        )
        // The tapped keyword is passed on as the search term, the same way as submitted text.
        keywordAdapter.onKeywordClick = {
            val intent = Intent(this, NodeSearchActivity::class.java)
            intent.putExtra("intent_node_id", nodeId)
            intent.putExtra("intent_keyword", it)
            startActivity(intent)
        }
        // Keywords open the search and the management entry its screen (CallbackDispatcher2, 14).
        keywordAdapter.setOnItemClickListener(CallbackDispatcher2(this, 14))
        binding.rvTags.adapter = keywordAdapter
        binding.rvTags.layoutManager = FlexboxLayoutManager(this).apply {
            flexDirection = 0
            flexWrap = 1
        }
        binding.root.setOnClickListener {
            binding.layoutSearch.clearFocus()
        }
        // The event is logged for every submit, even an empty one. Empty text returns false and
        // opens nothing. Otherwise the search opens, the box is cleared, and true is returned.
        binding.layoutSearch.setOnSubmitListener {
            Analytics.logEvent("Search-SearchPage-Input-Search",
                category = "search")
            if (it.isNotEmpty()) {
                val intent = Intent(this, NodeSearchActivity::class.java)
                intent.putExtra("intent_node_id", nodeId)
                intent.putExtra("intent_keyword", it)
                startActivity(intent)
                binding.layoutSearch.text = ""
                return@setOnSubmitListener true
            }
            return@setOnSubmitListener false
        }
        binding.btnBack.setOnClickListener {
            finish()
        }

        binding.llGoto.setOnClickListener { }
    }

    override fun initData() {
        viewModel.members.observe(this) {
            // A null node is ignored.
            val members = it ?: return@observe
            binding.tvNodeName.text = members.name
        }
        viewModel.keywords.observe(this) {
            // Keeps the null management entry at the front when the keywords reload while editing
            // is enabled.
            keywordAdapter.setList(if (viewModel.editMode.value == true) listOf(null) + it else it)
        }
        viewModel.editMode.observe(this) { keywordAdapter.setList(if (it) listOf(null) + viewModel.keywords.value!! else viewModel.keywords.value) }
        viewModel.labels.observe(this) {
            binding.layoutNodeHexagon.tvNodeLabel.text = it
        }
    }

    override fun initListener() {
        // Loading goes through the view model's runMain rather than being called directly.
        viewModel.runMain {
            viewModel.getKeywords()
        }
    }
}
