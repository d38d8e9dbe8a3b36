/*
 * Hosts a pager with one page of a topic's thread replies, passing the node and topic ids from the
 * launch intent down to the fragment adapter. createIntent writes both extras under the same keys
 * that the lazy fields read back.
 */
package cn.cyratia.mew.ui.node.chat

import android.content.Context
import android.content.Intent
import cn.cyratia.mew.base.BaseActivity
import cn.cyratia.mew.databinding.ActivityAllThreadRepliesBinding

class AllThreadRepliesActivity : BaseActivity<ActivityAllThreadRepliesBinding>() {
  companion object {
    /** The topic's threads, with the extras the activity reads. */
    fun createIntent(context: Context, nodeId: String, topicId: String?): Intent =
      Intent(context, AllThreadRepliesActivity::class.java).putExtra("intent_node_id", nodeId).putExtra("intent_topic_id", topicId)
  }

  /**
   * A missing extra becomes an empty string, so a null topicId given to createIntent reaches the
   * adapter as empty.
   */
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
      // Swiping between pages is off, so only code can change the page.
      pager.isUserInputEnabled = false
    }
  }

  override fun createBinding() = ActivityAllThreadRepliesBinding.inflate(layoutInflater)
}
