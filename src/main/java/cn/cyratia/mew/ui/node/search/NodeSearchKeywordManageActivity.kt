/*
 * Lets the user add, edit, delete and drag-reorder the search keywords of one node. View events
 * write into the view model's LiveData (keywordInput, editingKeyword, sortEnabled, keywords), and
 * the observers in initData push those values back into the adapter and the buttons. Sort mode and
 * edit mode exclude each other: turning sorting on clears the keyword being edited and disables
 * the input. The node id comes from an intent extra and is passed to the view model, and
 * initListener asks it to load the keywords.
 */
package cn.cyratia.mew.ui.node.search

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import cn.cyratia.mew.R
import cn.cyratia.mew.base.BaseActivity
import cn.cyratia.mew.databinding.ActivityNodeSearchKeywordManageBinding
import com.chad.library.adapter.base.listener.OnItemDragListener
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class NodeSearchKeywordManageActivity : BaseActivity<ActivityNodeSearchKeywordManageBinding>() {
    /**
     * A missing extra gives an empty id rather than null.
     */
    val nodeId by lazy { intent.getStringExtra("intent_node_id") ?: "" }
    val viewModel: NodeSearchKeywordManageViewModel by viewModel { parametersOf(nodeId) }

    val keywordAdapter by lazy { NodeSearchKeywordManageAdapter() }

    override fun initView() {
        binding.root.setOnClickListener {
            binding.etInput.clearFocus()
        }

        binding.btnBack.setOnClickListener {
            onBackPressed()
        }

        binding.btnSort.setOnClickListener {
            // A null value counts as true, so the first tap before any value exists sets sorting
            // to false.
            viewModel.sortEnabled.value = !(viewModel.sortEnabled.value ?: true)
        }

        keywordAdapter.draggableModule.apply {
            isDragEnabled = true
            // Dragging starts only from the handle view, because long-press dragging is turned
            // off.
            toggleViewId = R.id.iv_sort_handler
            isDragOnLongPressEnabled = false
            setOnItemDragListener(object : OnItemDragListener {
                override fun onItemDragStart(viewHolder: RecyclerView.ViewHolder?, pos: Int) {}

                override fun onItemDragMoving(
                    source: RecyclerView.ViewHolder?,
                    from: Int,
                    target: RecyclerView.ViewHolder?,
                    to: Int
                ) {}

                override fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder?, pos: Int) {
                    // Positions in the dragged list override the current ones, then the keywords are re-sorted by them
                    val list = keywordAdapter.data
                    val orders = LinkedHashMap<String, Int>()
                    viewModel.keywords.value?.forEachIndexed { index, keyword ->
                        orders[keyword.id] = index
                    }
                    // Example: keywords a,b,c give a0,b1,c2; a dragged list c,a,b overwrites these
                    // to c0,a1,b2, so the sort yields c,a,b. Keywords absent from the adapter keep
                    // their old index.
                    list.forEachIndexed { index, keyword ->
                        orders[keyword.id] = index
                    }
                    // Assigning fires the keywords observer, which calls setList with the
                    // re-sorted list.
                    viewModel.keywords.value = viewModel.keywords.value?.sortedBy { orders[it.id] }
                }
            })
        }

        binding.rvKeywords.adapter = keywordAdapter

        keywordAdapter.setOnItemClickListener { adapter, view, position ->
            viewModel.editingKeyword.value = keywordAdapter.data[position].id
        }

        binding.btnDelete.setOnClickListener {
            viewModel.deleteKeyword()
        }

        binding.btnSave.setOnClickListener {
            viewModel.saveEditing()
        }

        binding.btnAddOrSubmit.setOnClickListener {
            viewModel.addKeyword()
        }

        binding.etInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // This also runs when the editingKeyword observer calls setText, so keywordInput
                // follows the loaded keyword.
                viewModel.keywordInput.value = s.toString()
            }

        })

        // Every editor action is consumed by returning true, but only the search action adds a
        // keyword.
        binding.etInput.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                viewModel.addKeyword()
            }
            return@setOnEditorActionListener true
        }

    }

    override fun initData() {
        viewModel.keywords.observe(this) {
            keywordAdapter.setList(it)
        }

        viewModel.sortEnabled.observe(this) {
            binding.btnSort.isSelected = it
            keywordAdapter.sortable = it
            // Delete shows only outside sort mode and only while a keyword is being edited.
            binding.btnDelete.isVisible = it == false && viewModel.editingKeyword.value != null
            binding.etInput.isEnabled = it == false
            if (it) {
                // Clearing the selection fires the editingKeyword observer, which hides delete and
                // resets the input with findContent(null).
                viewModel.editingKeyword.value = null
            }
            keywordAdapter.notifyDataSetChanged()
        }

        viewModel.editingKeyword.observe(this) {
            binding.btnDelete.isVisible = it != null
            keywordAdapter.selectedId = it
            keywordAdapter.notifyDataSetChanged()
            // setText triggers the text watcher, which updates keywordInput and so the visibility
            // of the add button.
            binding.etInput.setText(viewModel.findContent(it))
        }

        viewModel.keywordInput.observe(this) {
            // The add/submit button is hidden for null or empty input.
            if (it.isNullOrEmpty()) {
                binding.btnAddOrSubmit.visibility = View.GONE
            } else {
                binding.btnAddOrSubmit.visibility = View.VISIBLE
            }
        }
    }

    override fun initListener() {
        viewModel.nodeSearchKeywords()
    }

    override fun inflateBinding() = ActivityNodeSearchKeywordManageBinding.inflate(layoutInflater)
}
