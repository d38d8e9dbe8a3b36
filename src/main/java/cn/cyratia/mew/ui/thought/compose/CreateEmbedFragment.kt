/*
 * Screen where the user enters a link to have it parsed into an embed. The action bar's right
 * button starts parsing and is enabled only while the input is non-empty, and the back button
 * calls clearBackStack. parseLink receives the raw input text and this fragment, while
 * onEmbedParsed is the callback supplied by whoever creates the fragment.
 */
package cn.cyratia.mew.ui.thought.compose

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import app.thought.compose.parseLink
import kotlinx.coroutines.launch
import androidx.viewbinding.ViewBindings
import cn.cyratia.mew.base.LazyFragment
import cn.cyratia.mew.core.models.Embed
import cn.cyratia.mew.databinding.FragmentParseLinkBinding
import cn.cyratia.mew.databinding.VActionbarTopFilledbtnBinding
import cn.cyratia.mew.R

class CreateEmbedFragment(val onEmbedParsed: (embed: Embed?) -> Unit) : LazyFragment<FragmentParseLinkBinding>() {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    /** The form the system uses to restore the parser after a recreation, when its callback is gone. */
    constructor() : this({})

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A restored parser has no composer to hand its embed to, so it closes.
        if (savedInstanceState != null) parentFragmentManager.popBackStack()
    }

    /**
     * Builds the binding by hand: the action bar child is bound as its own layout, and the link
     * field is looked up by id. If either view is missing, a NullPointerException names the
     * missing view's resource.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentParseLinkBinding {
        val root = inflater.inflate(R.layout.fragment_parse_link, container, false)
        val id = R.id.action_bar
        val actionBar = ViewBindings.findChildViewById<android.view.View>(root, R.id.action_bar)
        if (actionBar != null) {
            val binding = VActionbarTopFilledbtnBinding.bind(actionBar)
            val layout = root as ConstraintLayout
            // Shadows the outer id, so the exception thrown inside this branch names the link
            // field rather than the action bar.
            val id = R.id.et_link
            val etLink = ViewBindings.findChildViewById<AppCompatEditText>(root, R.id.et_link)
            if (etLink != null) {
                return FragmentParseLinkBinding(layout, binding, etLink)
            }
            throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(id)}")
        }
        throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(id)}")
    }

    /**
     * Every access is null-safe, so nothing is wired if the binding is absent when this runs.
     */
    override fun initData() {
        binding?.actionbar?.barActionRightBtn?.text = "解析"
        binding?.actionbar?.barActionBack?.setOnClickListener {
            cancel()
        }
        binding?.actionbar?.barActionRightBtn?.setOnClickListener {
            ens()
        }
        binding?.linkInput?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val res = s.toString()
                // The length is checked on every change, so clearing the field disables the parse
                // button again.
                binding?.actionbar?.barActionRightBtn?.isEnabled = res.length > 0
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
    }

    override fun onFirstShow() {

    }

    private fun cancel() {
        clearBackStack()
    }

    private fun ens() {
        // The parse runs in the fragment's lifecycle scope, so it is cancelled when that lifecycle
        // is destroyed.
        lifecycleScope.launch { parseLink(binding?.linkInput?.text.toString(), this@CreateEmbedFragment) }
    }
}
