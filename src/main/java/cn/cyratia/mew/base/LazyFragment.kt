/*
 * Base fragment that inflates a ViewBinding and runs its setup hooks once, on the first onResume
 * rather than at creation. onCreateView stores the binding and onDestroyView clears it, so binding
 * is non-null only while the view exists. The first onResume calls observeStart, initData,
 * onFirstShow and onLazyLoad in that order, and firstResume stops them from running again. Several
 * lifecycle callbacks also report to VdsAgent.
 */
package cn.cyratia.mew.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import cn.cyratia.mew.common.ui.LoadingDialog
import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented

@Instrumented
abstract class LazyFragment<T : ViewBinding> : Fragment() {

    val logTag: String by lazy {
        javaClass.simpleName
    }

    /**
     * Evaluated once: if first read while activity is null, it stays null for this fragment.
     */
    val loadingDialog: LoadingDialog? by lazy {
        activity?.run {
            LoadingDialog(this)
        }
    }

    var binding: T? = null

    /**
     * Not reset in onDestroyView, so a view rebuilt from the back stack does not rerun the
     * first-resume hooks.
     */
    var firstResume = true

    fun clearBackStack() {
        activity?.run {
            supportFragmentManager.popBackStack()
        }
    }

    /**
     * Final, so subclasses supply their view only through createBinding or inflateBinding.
     */
    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = createBinding(inflater, container)
        return binding?.root
    }

    /**
     * Final, so subclasses do their setup in the hooks run from onResume.
     */
    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Consume clicks on the root so they do not reach views underneath
        view.setOnClickListener { }
    }

    abstract fun initData()

    /** Subclasses override createBinding or inflateBinding. */
    open fun createBinding(inflater: LayoutInflater, container: ViewGroup?): T = inflateBinding(inflater, container)

    /**
     * Fallback when neither hook is overridden, so a missing binding fails fast at view creation.
     */
    open fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): T =
        throw IllegalStateException("${javaClass.name} makes no binding")

    open fun observeStart() {}

    open fun onFirstShow() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onResume() {
        // VdsAgent is told about the resume before super.onResume.
        VdsAgent.onFragmentResume(this)
        super.onResume()
        if (firstResume) {
            observeStart()
            initData()
            onFirstShow()
            onLazyLoad()
            // Cleared only after all four hooks return, so one that throws leaves it true.
            firstResume = false
        }
    }

    open fun onLazyLoad() {

    }

    companion object {
        const val ZERO_CODE = 0
    }

    final override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        VdsAgent.onFragmentHiddenChanged(this, hidden)
    }

    override fun onPause() {
        super.onPause()
        VdsAgent.onFragmentPause(this)
    }

    final override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser)
    }

}
