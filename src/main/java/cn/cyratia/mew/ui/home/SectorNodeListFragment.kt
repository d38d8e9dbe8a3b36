/*
 * Shows a list of node cards for one sector, whose id is stored in the fragment arguments by
 * newInstance and passed into the Koin-provided view model. initData attaches the recycler view to
 * the adapter and adds an empty placeholder only when this sector is the one named "recruit".
 * onFirstShow starts observing the node list, and onLazyLoad asks the view model to fetch it. Each
 * list that arrives is handed to the adapter together with the recruit sector id.
 */
package cn.cyratia.mew.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.doOnAttach
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import app.callback.TaggedListener
import cn.cyratia.mew.base.LazyFragment
import cn.cyratia.mew.databinding.FragmentMainNodeBinding
import cn.cyratia.mew.ui.widgets.EmptyPlaceholder
import cn.cyratia.mew.ui.widgets.NodeCardAdapter
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.profile.PlaceholderType
import app.util.dp

class SectorNodeListFragment : LazyFragment<ViewBinding>() {
    /**
     * The view model is keyed by sectorId, which is read from the arguments the first time the
     * view model is accessed.
     */
    val viewModel: SectorNodeListViewModel by viewModel { parametersOf(sectorId) }
    /**
     * Creating the adapter also creates the view model, and the adapter shares that view model's
     * object cache.
     */
    val nodeAdapter: NodeCardAdapter by lazy {
        NodeCardAdapter(viewModel.repository)
    }
    companion object {
        private const val ARG_SECTOR_ID = "arg_sector_id"

        fun newInstance(sectorId: String): SectorNodeListFragment {
            val fragment = SectorNodeListFragment()
            val bundle = Bundle()
            bundle.putString(ARG_SECTOR_ID, sectorId)
            fragment.arguments = bundle
            return fragment
        }
    }
    /**
     * Falls back to an empty string when the arguments are missing.
     */
    val sectorId: String by lazy {
        arguments?.getString(ARG_SECTOR_ID) ?: ""
    }
    /**
     * Stays null if the fragment has no context when it is first read, and is built only once.
     */
    val emptyPlaceholder: EmptyPlaceholder? by lazy {
        context?.let { context ->
            EmptyPlaceholder(context).apply {
                type = PlaceholderType.RECRUIT
                // Layout params only exist once the view is attached
                doOnAttach {
                    updateLayoutParams {
                        width = ViewGroup.LayoutParams.MATCH_PARENT
                        height = 400f.dp
                    }
                }
            }
        }
    }
    override fun initData() {
        (binding as FragmentMainNodeBinding?)?.recyclerView?.layoutManager = LinearLayoutManager(requireContext())
        (binding as FragmentMainNodeBinding?)?.recyclerView?.adapter = nodeAdapter
        // Skips setEmptyView when the adapter already has an empty view.
        if (!nodeAdapter.hasEmptyView()) {
            // A null recruit id never equals sectorId, so when no recruit sector exists no
            // placeholder is added.
            if (viewModel.getRecruitID().equals(sectorId)) {
                emptyPlaceholder?.let {
                    nodeAdapter.setEmptyView(it)
                }
            }
        }
        // A click opens the node through the shared listener (tag 3), which also logs the visit.
        nodeAdapter.setOnItemClickListener(TaggedListener(this, 3)::e)
    }

    override fun onFirstShow() {
        // The observer is tied to this fragment's lifecycle, and null emissions are ignored.
        viewModel.nodes.observe(this, Observer sub@{ nodes ->
            nodes ?: return@sub
            nodeAdapter.setNodes(nodes, viewModel.getRecruitID())
        })
    }

    override fun onLazyLoad() {
        viewModel.getNodes()
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        // Inflates without the container, so the view is not attached to it here.
        return FragmentMainNodeBinding.inflate(inflater)
    }
}
