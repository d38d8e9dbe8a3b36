/*
 * Screen where the user answers a node's question before sending an application. A caller builds
 * the Intent through the companion, which stores the node id and a serializable NodeQuestion. The
 * activity reads the question back lazily and passes it to its Koin view model. Each edit of the
 * answer field is posted into the view model's answerText. An observer of that value enables the
 * send button only while the text is not blank.
 */
package cn.cyratia.mew.ui.node.application

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatButton
import cn.cyratia.mew.R
import cn.cyratia.mew.base.BaseActivity
import cn.cyratia.mew.core.models.NodeQuestion
import cn.cyratia.mew.databinding.ActivityNodeApplicationBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class NodeApplicationActivity : BaseActivity<ActivityNodeApplicationBinding>() {

    /**
     * The companion is named Navigator, and the navigator field exposes it to Java as a static
     * field.
     */
    companion object Navigator {
        @JvmField val navigator: Navigator = this

        @ColorInt @JvmField
        val DEFAULT_TEXT_COLOR = Color.parseColor("#4b5563")

        /**
         * The extra keys must match the one read by question below; NodeQuestion goes in through
         * the Serializable overload.
         */
        @JvmStatic
        fun createIntent(
            context: Context,
            nodeId: String,
            question: NodeQuestion
        ): Intent {
            return Intent(context, NodeApplicationActivity::class.java).apply {
                putExtra("intent_node_id", nodeId)
                putExtra("intent_question", question)
            }
        }

        /**
         * Builds the same Intent as createIntent.
         */
        fun newIntent(context: Context, nodeId: String, question: NodeQuestion) = createIntent(context, nodeId, question)

        fun start(context: Context, nodeId: String, question: NodeQuestion) = createIntent(context, nodeId, question)
    }

    /**
     * Lazy, so the intent is read only on first use; the cast throws if the extra is missing.
     */
    private val question by lazy {
        intent.getSerializableExtra("intent_question") as NodeQuestion
    }
    /**
     * Koin passes the question as the constructor parameter of NodeApplicationViewModel.
     */
    val viewModel: NodeApplicationViewModel by viewModel {
        parametersOf(question)
    }
    /**
     * Built on first access; closing the dialog finishes this activity.
     */
    val sentDialog by lazy {
        val dialog = NodeApplicationSentDialog(this, question.type)
        dialog.onSent = { finish() }
        dialog
    }
    /**
     * llRight is given only for layout params (attach is false); the button is added by hand at
     * the end of initView.
     */
    val sendButton by lazy {
        LayoutInflater.from(this).inflate(
            R.layout.v_actionbar_button,
            binding.actionBar.llRight,
            false
        ) as AppCompatButton
    }

    override fun initView() {
        binding.ivBack.setOnClickListener { finish() }
        binding.actionBar.ivRight.setOnClickListener {
        }
        // Type 1 and type 0 each get their own title, and any other type leaves it empty.
        binding.actionBar.tvTitle.text = when (question.type) {
            1 -> {
                "申请发言"
            }
            0 -> {
                "申请加入据点"
            }
            else -> ""
        }
        binding.tvQuestion.text = question.content
        binding.etAnswer.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun afterTextChanged(p0: Editable?) {
                // postValue hands the value to the main thread; a null Editable is stored as "".
                viewModel.answerText.postValue(p0?.toString() ?: "")
            }
        })
        // Draw button on [actionBar.llRight]
        binding.actionBar.tvRight.visibility = View.GONE
        binding.actionBar.llRight.visibility = View.VISIBLE
        sendButton.text = "发送"
        sendButton.setOnClickListener {
            app.clicks.ViewClickListener(this, 9).onClick(it)
        }
        binding.actionBar.llRight.addView(sendButton)
    }

    override fun initData() {
        viewModel.answerText.observe(this) {
            // isNotBlank means an answer of only spaces keeps the button disabled.
            sendButton.isEnabled = it.isNotBlank()
        }
        viewModel.answerText.observe(this, app.auth.LiveDataDispatcher(this, 4))
    }

    override fun createBinding() = ActivityNodeApplicationBinding.inflate(layoutInflater)

}
