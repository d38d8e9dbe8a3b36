/*
 * Lets the user type a shelf name, either for a new shelf or to rename the shelf passed in, as
 * selected by the action extra. Intent extras are read lazily, and the node id and shelf reach the
 * view model as Koin parameters. Each edit goes to updateTitle, and the view model's title and
 * canSubmit LiveData drive the character counter and whether the action-bar button is enabled.
 * Pressing the button puts the action and title into the activity result. createIntent writes the
 * extras under the same keys the lazies read.
 */
package cn.cyratia.mew.ui.node.library

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.viewbinding.ViewBinding
import click.ClickBinder
import cn.cyratia.mew.R
import cn.cyratia.mew.base.BaseActivity
import cn.cyratia.mew.core.launchInLifecycleRepeatOn
import cn.cyratia.mew.core.models.Library
import cn.cyratia.mew.databinding.ActivityNodeLibEditShelfBinding
import com.growingio.android.sdk.autoburry.VdsAgent
import app.library.NodeLibraryEditShelfParameters
import app.ui.ActionClickListener
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import toast.ToastHelper

class NodeLibraryEditShelfActivity : BaseActivity<ActivityNodeLibEditShelfBinding>() {

    /**
     * Same key as NODE_ID_KEY; a missing extra becomes an empty string.
     */
    private val nodeIdLazy = lazy {
        intent.getStringExtra("intent_node_id") ?: ""
    }

    private val actionLazy = lazy {
        intent.getStringExtra("intent_action") ?: ""
    }

    /**
     * Null when no shelf was passed, as for a create; otherwise its name prefills the input at the
     * end of initView.
     */
    private val shelfLazy: Lazy<Library?> = lazy {
        intent.getSerializableExtra("intent_shelf") as Library?
    }

    /**
     * Koin supplies the node id and shelf to the view model's constructor through these
     * parameters.
     */
    private val viewModelLazy = viewModel<NodeLibraryEditShelfViewModel> {
        parametersOf(
            NodeLibraryEditShelfParameters(
                nodeIdLazy.value,
                shelfLazy.value
            )
        )
    }

    /**
     * Inflated with llActions for layout params but not attached, so the single addView below is
     * what places it in the action bar.
     */
    private val actionButtonLazy = lazy {
        val inflater = LayoutInflater.from(this)
        inflater.inflate(
            R.layout.v_actionbar_button,
            binding.actionBar.llActions,
            false
        ) as AppCompatButton
    }

    val viewModel: NodeLibraryEditShelfViewModel by viewModelLazy
    val actionButton by actionButtonLazy
    val action by actionLazy

    private val viewBinding get() = binding

    override fun createBinding(): ActivityNodeLibEditShelfBinding {
        return ActivityNodeLibEditShelfBinding.inflate(layoutInflater)
    }

    override fun initView() {
        binding.layoutRoot.setOnClickListener {
            (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .hideSoftInputFromWindow(binding.etInput.windowToken, 0)
        }
        // Any action other than the two constants leaves the title empty, and the button text
        // likewise.
        binding.tvTitle.text = when(action) {
            ACTION_CREATE -> "新建书架"
            ACTION_EDIT -> "修改书架名称"
            else -> ""
        }

        binding.etInput.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) { }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) { }

            override fun afterTextChanged(s: Editable?) {
                // Every text change, including the prefill at the end of initView, updates the
                // view model's title and canSubmit.
                s?.toString()?.let(viewModel::updateTitle)
            }
        })
        // Initial value only; the titleData observer rewrites it.
        binding.tvCounter.text = "0/25"

        binding.actionBar.ivMore.visibility = View.GONE
        binding.actionBar.llActions.apply {
            visibility = View.VISIBLE
            VdsAgent.onSetViewVisibility(this, View.VISIBLE)
            addView(actionButton)
        }

        actionButton.apply {
            text = when (action) {
                ACTION_CREATE -> "创建"
                ACTION_EDIT -> "完成"
                else -> ""
            }
            // The button is enabled only while canSubmit is true, so the returned title is
            // non-blank and at most 25 characters. The action is echoed back so the caller can
            // tell create from edit; the shelf is then created or renamed, and the screen closes.
            setOnClickListener {
                setResult(RESULT_OK, Intent().apply {
                    putExtra(ACTION_KEY, action)
                    // Read at click time, so it is the latest text passed to updateTitle.
                    putExtra(TITLE_KEY, viewModel.titleData.value)
                })
                ActionClickListener(this@NodeLibraryEditShelfActivity, 11).onClick(it)
            }
        }


        ClickBinder.bind(
            binding.actionBar.ivBack,
            {
                onBackPressed()
            }
        )

        // setText also fires the watcher above, so updateTitle runs twice with the same name and
        // leaves the same state.
        shelfLazy.value?.let {
            binding.etInput.setText(it.name, TextView.BufferType.EDITABLE)
            viewModel.updateTitle(it.name)
        }
    }

    override fun initData() {
        viewModel.titleData.observe(this, {
            // For a 30-character input the counter shows 30/25 while canSubmit keeps the button
            // disabled.
            binding.tvCounter.text = "${it.length}/25"
        })

        viewModel.canSubmitData.observe(this, {
            // A null value counts as not submittable.
            actionButton.isEnabled = it == true
        })

        launchInLifecycleRepeatOn {
            viewModel.eventFlow.collect {
                // Null events are skipped; others are shown as toast messages.
                it?.let {
                    ToastHelper.of(this@NodeLibraryEditShelfActivity).showMessage(it)
                }
            }
        }
    }

    companion object {

        const val ACTION_CREATE = "action_create"

        const val ACTION_EDIT = "action_edit"

        // <intent_action, String>
        private const val ACTION_KEY = "intent_action"

        // <intent_node_id, String>
        private const val NODE_ID_KEY = "intent_node_id"

        // <intent_shelf, Library?>
        private const val SHELF_KEY = "intent_shelf"

        // <intent_title, String?>
        private const val TITLE_KEY = "intent_title"

        /**
         * Writes action, node id and shelf under the keys the lazies read; shelf may be null for a
         * create.
         */
        fun createIntent(
            context: Context,
            action: String,
            nodeId: String,
            shelf: Library?
        ) = Intent(context, NodeLibraryEditShelfActivity::class.java).apply {
            putExtra(ACTION_KEY, action)
            putExtra(NODE_ID_KEY, nodeId)
            putExtra(SHELF_KEY, shelf)
        }

    }

}
