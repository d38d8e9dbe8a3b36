package cn.cyratia.mew.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.c_2
import androidx.lifecycle.lifecycleScope
import bindings.BindingHolder
import app.startup2.CacheSetup
import cn.cyratia.mew.common.ui.LoadingDialog
import cn.cyratia.mew.core.LifecycleScopeProvider
import hooks.ActivityHooks
import kotlinx.coroutines.CoroutineScope
import styling.ActivityStyle
import app.clicks.ActivityExceptionHandler

abstract class BaseActivity<T : BindingHolder> : AppCompatActivity(), LifecycleScopeProvider {
    final override val scope: CoroutineScope by lazy { CoroutineScope(lifecycleScope.coroutineContext + ActivityExceptionHandler(this)) }

    val loadingDialog: LoadingDialog by lazy { LoadingDialog(this) }

    lateinit var binding: T

    /**
     * onCreate is final, so subclasses customise only through the hooks below. They run after the
     * content view, top padding and styling are in place, in the order initView, initData,
     * initListener.
     */
    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityHooks.attach(this,this)
        // binding is lateinit and must be set before setContentView and the hooks read it. Any
        // earlier access throws.
        binding = createBinding()
        setContentView(binding.root)
        //获取状态栏高度
        val statusbarHeight = CacheSetup.getPageSize()
        binding.root.setPadding(0,statusbarHeight,0,0)
        ActivityStyle.setUp(this)
        c_2.z()
        initView()
        initData()
        initListener()
    }

    abstract fun initView()

    abstract fun initData()

    abstract fun createBinding(): T

    open fun initListener() {}

}
