package cn.cyratia.mew.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.blankj.utilcode.util.BarUtils
import cn.cyratia.mew.common.ui.LoadingDialog
import cn.cyratia.mew.core.LifecycleScopeProvider
import com.growingio.android.sdk.autoburry.VdsAgent
import kotlinx.coroutines.CoroutineScope
import app.clicks.ActivityExceptionHandler

abstract class BaseActivity<T : ViewBinding> : AppCompatActivity(), LifecycleScopeProvider {
    final override val scope: CoroutineScope by lazy { CoroutineScope(lifecycleScope.coroutineContext + ActivityExceptionHandler(this)) }

    val loadingDialog: LoadingDialog by lazy { LoadingDialog(this) }

    lateinit var binding: T

    val bind: T get() = binding

    /**
     * onCreate is final, so subclasses customise only through the hooks below. They run after the
     * content view, top padding and styling are in place, in the order initView, initViews,
     * observeStart, initData, initListener, initListeners.
     */
    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        VdsAgent.onActivityCreated(this, this)
        // binding is lateinit and must be set before setContentView and the hooks read it. Any
        // earlier access throws.
        binding = createBinding()
        setContentView(binding.root)
        //获取状态栏高度
        val statusbarHeight = BarUtils.getStatusBarHeight()
        binding.root.setPadding(0,statusbarHeight,0,0)
        BarUtils.transparentStatusBar(this)
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        initView()
        initViews()
        observeStart()
        initData()
        initListener()
        initListeners()
    }

    open fun initView() {}

    open fun initViews() {}

    open fun observeStart() {}

    open fun initData() {}

    /** Subclasses override one of createBinding, inflateBinding and attachBinding. */
    open fun createBinding(): T = inflateBinding()

    open fun inflateBinding(): T = attachBinding()

    open fun attachBinding(): T = throw IllegalStateException("${javaClass.name} makes no binding")

    open fun initListener() {}

    open fun initListeners() {}

}
