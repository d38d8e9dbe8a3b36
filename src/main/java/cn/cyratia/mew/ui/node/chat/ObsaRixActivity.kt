/*
 * Hosts a pager driven by ObsaRixFragmentsAdapter for one node and topic, taking both ids from the
 * launch intent. createIntent and the lazy fields share the extra keys, and onStop hides the soft
 * keyboard each time the activity stops.
 */
package cn.cyratia.mew.ui.node.chat

import android.content.Context
import android.content.Intent
import cn.cyratia.mew.base.BaseActivity
import cn.cyratia.mew.databinding.ActivityObsaRixBinding
import com.blankj.utilcode.util.KeyboardUtils

class ObsaRixActivity : BaseActivity<ActivityObsaRixBinding>() {
  companion object {
    fun createIntent(context: Context, nodeId: String, topicId: String): Intent {
      val intent = Intent(context, ObsaRixActivity::class.java)
      intent.putExtra("intent_node_id", nodeId)
      intent.putExtra("intent_topic_id", topicId)
      return intent
    }
  }

  /**
   * Both ids fall back to empty strings when the extra is missing, so the adapter never receives
   * null.
   */
  private val nodeId by lazy {
    intent?.getStringExtra("intent_node_id") ?: ""
  }

  private val topicId by lazy {
    intent?.getStringExtra("intent_topic_id") ?: ""
  }

  override fun initData() {}

  override fun initView() {
    binding.vpPages.also { pager ->
      pager.adapter = ObsaRixFragmentsAdapter(this, nodeId, topicId)
      // Users cannot swipe between pages; only code can change the current page.
      pager.isUserInputEnabled = false
    }
  }

  override fun onStop() {
    // Runs before super.onStop so the keyboard is dismissed on every stop.
    KeyboardUtils.hideSoftInput(this)
    super.onStop()
  }

  override fun createBinding() = ActivityObsaRixBinding.inflate(layoutInflater)
}
