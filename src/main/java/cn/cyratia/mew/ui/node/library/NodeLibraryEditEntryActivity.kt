/*
 * Screen for entering a library entry's title and description. Each text edit is copied into the
 * view model's title or description LiveData and followed by updateSubmitState, whose canSubmit
 * result enables or disables the action-bar done button. Intent extras supply the node id, parent
 * id, action and optional entry, and a non-null entry pre-fills both fields and the icon URL.
 * Messages from the view model's event flow are shown as toasts.
 */
package cn.cyratia.mew.ui.node.library

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import app.library.NodeLibraryEditEntryParameters
import app.clicks.ViewClickDispatcher
import app.ui.ActionClickListener
import click.ClickBinder
import cn.cyratia.mew.R
import cn.cyratia.mew.base.BaseActivity
import cn.cyratia.mew.core.launchInLifecycleRepeatOn
import cn.cyratia.mew.core.models.Library
import cn.cyratia.mew.core.models.getMedia
import cn.cyratia.mew.databinding.ActivityNodeLibEditEntryBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import toast.ToastHelper
import java.io.Serializable

class NodeLibraryEditEntryActivity : BaseActivity<ActivityNodeLibEditEntryBinding>() {
  companion object Launcher {
    /**
     * Always marks the intent as a create action with a null entry, so an activity started from it
     * skips the pre-fill in initView and shows the create heading. A null parentNodeId is stored
     * as null and read back as an empty string.
     */
    fun createIntent(context: Context, nodeId: String, parentNodeId: String?): Intent {
      val intent = Intent(context, NodeLibraryEditEntryActivity::class.java)
      intent.putExtra("intent_action", "action_create")
      intent.putExtra("intent_node_id", nodeId)
      intent.putExtra("intent_parent_id", parentNodeId)
      intent.putExtra("intent_entry", null as Serializable?)
      return intent
    }
  }

  /**
   * Parameters are built from the lazily read intent extras the first time the view model is
   * requested.
   */
  val viewModel: NodeLibraryEditEntryViewModel by viewModel {
    parametersOf(NodeLibraryEditEntryParameters(nodeId, parentId, entry))
  }
  private val nodeId: String by lazy {
    intent.getStringExtra("intent_node_id") ?: ""
  }
  private val parentId: String by lazy {
    intent.getStringExtra("intent_parent_id") ?: ""
  }
  val entry: Library? by lazy {
    intent.getSerializableExtra("intent_entry") as Library?
  }
  val action: String by lazy {
    intent.getStringExtra("intent_action") ?: ""
  }
  /**
   * Inflated without attaching, so initView can set its text and listener before adding it to the
   * right-hand action container itself.
   */
  val doneButton: AppCompatButton by lazy {
    LayoutInflater.from(this).inflate(
        R.layout.v_actionbar_button,
        binding.actionBar.barLayoutActionsRight, false
    ) as AppCompatButton
  }

  override fun initView() {
    binding.layoutRoot.setOnClickListener { currentFocus?.clearFocus() }
    // The heading depends on the action extra; any value other than the two known actions leaves
    // it empty.
    binding.tvTitle.setText(
        run {
          when (action) {
            "action_edit" -> return@run "编辑词条"
            "action_create" -> return@run "新建词条"
          }
          ""
        }
    )
    binding.etTitle.addTextChangedListener(object : TextWatcher {
      override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
      override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
      // Null editables are ignored; otherwise every edit recomputes whether submission is allowed.
      override fun afterTextChanged(editable: Editable?) {
        if (editable != null) {
          viewModel.title.value = editable.toString()
          viewModel.updateSubmitState()
        }
      }
    })
    binding.etDescription.addTextChangedListener(object : TextWatcher {
      override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
      override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
      override fun afterTextChanged(editable: Editable?) {
        if (editable != null) {
          viewModel.description.value = editable.toString()
          viewModel.updateSubmitState()
        }
      }
    })
    binding.layoutAlbum.setOnClickListener(ViewClickDispatcher(this, 8))
    binding.actionBar.barIvActionRight.visibility = View.GONE
    binding.actionBar.barLayoutActionsRight.visibility = View.VISIBLE
    doneButton.text = "完成"
    doneButton.setOnClickListener(ActionClickListener(this, 10))
    binding.actionBar.barLayoutActionsRight.addView(doneButton)
    ClickBinder.bind(binding.actionBar.barActionBack) { finish() }
    // Pre-fill writes the view model first, then the EditTexts; setText fires the watchers, which
    // write the same values again and recompute the submit state. A null description becomes an
    // empty string in the view model.
    val library = entry
    if (library != null) {
      viewModel.title.value = library.name
      viewModel.updateSubmitState()
      viewModel.description.value = library.description ?: ""
      viewModel.updateSubmitState()
      viewModel.iconUrl.value = library.icon?.getMedia()?.optimizedUrl
      binding.etTitle.setText(library.name, TextView.BufferType.EDITABLE)
      binding.etDescription.setText(library.description, TextView.BufferType.EDITABLE)
    }
  }

  override fun observeStart() {
    viewModel.titleData.observe(this) { }
    viewModel.descriptionData.observe(this) { }
    // The done button's enabled state follows canSubmit alone, starting from its initial false.
    viewModel.canSubmitData.observe(this) { value ->
      doneButton.isEnabled = value
    }
    viewModel.iconData.observe(this) { }
    // Null messages from eventFlow are skipped; each other message becomes a toast.
    launchInLifecycleRepeatOn(this) {
      viewModel.eventFlow.collect { message ->
        if (message != null) {
          ToastHelper.of(this@NodeLibraryEditEntryActivity).showMessage(message)
        }
      }
    }
  }

  override fun createBinding(): ActivityNodeLibEditEntryBinding {
    return ActivityNodeLibEditEntryBinding.inflate(layoutInflater)
  }
}
