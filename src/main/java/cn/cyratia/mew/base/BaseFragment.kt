/*
 * Base for binding-backed fragments that fixes the view lifecycle and leaves subclasses only hook
 * methods. onCreateView stores the binding from createBinding, onViewCreated makes the root take
 * taps and hide the keyboard, and onActivityCreated then runs the hooks in the order initView,
 * initViews, observeStart, initData, initListener. onDestroyView clears the binding, so it is
 * non-null only between view creation and view destruction. The remaining overrides forward
 * visibility, pause and resume changes to VdsAgent.
 */
package cn.cyratia.mew.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import cn.cyratia.mew.common.ui.LoadingDialog
import cn.cyratia.mew.core.LifecycleScopeProvider
import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import kotlinx.coroutines.CoroutineScope
import app.clicks.FragmentExceptionHandler
import com.blankj.utilcode.util.KeyboardUtils

@Instrumented
abstract class BaseFragment<T : ViewBinding> : Fragment(), LifecycleScopeProvider {
    private val className: String by lazy { javaClass.simpleName }

    /**
     * Built on first use from the fragment's lifecycleScope, so its coroutines are cancelled when
     * the fragment is destroyed, not when only its view is; uncaught failures reach
     * FragmentExceptionHandler.
     */
    final override val scope: CoroutineScope by lazy {
        CoroutineScope(
            lifecycleScope.coroutineContext + FragmentExceptionHandler(
                this
            )
        )
    }

    /**
     * Null if the fragment has no activity when this is first read, and it stays null because lazy
     * keeps that first result.
     */
    private val loadingDialog by lazy {
        activity?.let { LoadingDialog(it) }
    }

    var binding: T? = null

    final override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        initViews()
        observeStart()
        initData()
        initListener()
    }

    /**
     * 初始化view
     */
    open fun initView() {}

    open fun initViews() {}

    open fun observeStart() {}

    /**
     * 数据请求
     */
    open fun initData() {}

    /**
     * 事件监听
     */
    open fun initListener() {}

    /** Subclasses override createBinding or inflateBinding. */
    open fun createBinding(inflater: LayoutInflater, container: ViewGroup?): T = inflateBinding(inflater, container)

    /**
     * Throws unless a subclass overrides this or createBinding, so a fragment with neither fails
     * as soon as its view is created.
     */
    open fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): T =
        throw IllegalStateException("${javaClass.name} makes no binding")

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = createBinding(inflater, container)
        return binding?.root
    }

    final override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Setting a click listener makes the root clickable, so taps on empty areas are taken by
        // the root and do not reach views behind it.
        // A tap on the root also hides the soft keyboard when it is showing.
        view.setOnClickListener { v ->
            VdsAgent.lambdaOnClick(v)
            val activity = activity
            // The activity is null once the fragment is detached, so the check skips the keyboard
            // calls then.
            if (activity != null && KeyboardUtils.isSoftInputVisible(activity)) {
                KeyboardUtils.hideSoftInput(activity)
            }
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }


    final override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        VdsAgent.onFragmentHiddenChanged(this, hidden)
    }

    override fun onPause() {
        super.onPause()
        VdsAgent.onFragmentPause(this)
    }

    override fun onResume() {
        super.onResume()
        VdsAgent.onFragmentResume(this)
    }

    final override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser)
    }
}
