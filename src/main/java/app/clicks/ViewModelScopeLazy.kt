package app.clicks

import androidx.lifecycle.viewModelScope
import cn.cyratia.mew.base.BaseViewModel
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope

class ViewModelScopeLazy(
    private val viewModel: BaseViewModel,
    private val coroutineContext: CoroutineContext
) : Function0<CoroutineScope> {

    /**
     * Each call builds a fresh scope on the view model scope's job, so clearing the view model
     * cancels it; tailContext overrides earlier elements.
     */
    override fun invoke(): CoroutineScope {
        return viewModel.viewModelScope.coroutineScope(viewModel, coroutineContext)

    }
}

// Shares the scope's job and dispatcher, adding the view model's exception handler and the given context
private fun CoroutineScope.coroutineScope(vm: BaseViewModel, tailContext: CoroutineContext) =
    CoroutineScope(coroutineContext + ViewModelExceptionHandler(vm) + tailContext)
