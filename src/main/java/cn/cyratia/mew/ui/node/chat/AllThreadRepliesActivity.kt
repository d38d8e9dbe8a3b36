package cn.cyratia.mew.ui.node.chat

import cn.cyratia.mew.base.BaseActivity
import cn.cyratia.mew.databinding.ActivityAllThreadRepliesBinding

/**
 * Both ids fall back to an empty string when the extra is missing, so the adapter never receives
 * null.
 */
class AllThreadRepliesActivity : BaseActivity<ActivityAllThreadRepliesBinding>() {
  companion object {}

  private val nodeId by lazy {
    intent?.getStringExtra("intent_node_id") ?: ""
  }

  private val topicId by lazy {
    intent?.getStringExtra("intent_topic_id") ?: ""
  }

  override fun initData() {

  }

  override fun initView() {
    binding.viewPager.also { pager ->
      pager.adapter = AllThreadRepliesFragmentsAdapter(this, nodeId, topicId)
      // Swiping between pages is disabled; page changes can only come from code.
      pager.isUserInputEnabled = false
    }
  }

  override fun createBinding() = ActivityAllThreadRepliesBinding.inflate(layoutInflater)
}
