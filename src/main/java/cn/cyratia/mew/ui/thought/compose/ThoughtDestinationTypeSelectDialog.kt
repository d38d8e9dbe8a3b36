/*
 * Dialog offering two destinations for a new thought. Tapping the self row or the topic row logs
 * its analytics event and passes PERSONAL or TOPIC to typeSelectListener, if one is set. The
 * dialog then closes.
 */
package cn.cyratia.mew.ui.thought.compose

import android.content.Context
import android.view.View
import cn.cyratia.mew.R
import cn.cyratia.mew.base.BaseDialog
import thoughtcompose.ThoughtDestinationType
import tracking.Analytics

class ThoughtDestinationTypeSelectDialog(
    context: Context,
) : BaseDialog.Builder<ThoughtDestinationTypeSelectDialog>(context) {
    var typeSelectListener: ((type: ThoughtDestinationType) -> Unit)? = null

    init {
        setContentView(R.layout.dialog_thought_destination_type_select)
        setAnimStyle(R.style.anim_dialog_grow)

        // Both rows route their clicks to this builder's onClick.
        for (view in intArrayOf(R.id.cl_self, R.id.cl_topic)) {
            findViewById<View>(view).setOnClickListener(this)
        }
    }

    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.cl_self -> {
                Analytics.track("choosetopic_publish_tomyspace_click")
                typeSelectListener?.invoke(ThoughtDestinationType.PERSONAL)
            }
            R.id.cl_topic -> {
                Analytics.track("choosetopic_publish_tonode_click")
                typeSelectListener?.invoke(ThoughtDestinationType.TOPIC)
            }
        }
        // Every click that reaches here closes the dialog, including ids that match neither
        // branch.
        dismiss()
    }
}
