/*
 * Adds a one-time load and a serialised save to BaseViewModel, both gated on the LoadState held in
 * _state. load moves INITIALIZED to LOADING and starts fetchAllCoroutine; save is accepted only
 * once the state is SUCCESS and sends a signal on saveChannel, which a collector launched in init
 * turns into saveAllImpl calls and toasts.
 */
package cn.cyratia.mew.base

import androidx.activity.ComponentActivity
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import app.util2.LoadState
import app.profile.SnackbarVariant
import app.clicks.fetchAllCoroutine
import toast.ToastHelper

abstract class BaseStateViewModel : BaseViewModel() {
    internal val _state = MutableStateFlow(LoadState.INITIALIZED)
    /**
     * True only while the state is SUCCESS; upstream starts at the first collector and then stays
     * on, reading false until then.
     */
    val state =
        _state.map { it == LoadState.SUCCESS }.stateIn(coroutineScope, SharingStarted.Lazily, false)

    companion object {
        fun load(model: BaseStateViewModel, onFinish: (Result<Any>) -> Unit = FinishCallback) {
            // compareAndSet lets only the first call from INITIALIZED start a fetch; repeat or
            // concurrent calls find LOADING or a later state and return.
            if (model._state.compareAndSet(LoadState.INITIALIZED, LoadState.LOADING)) {
                model.runMain { model.fetchAllCoroutine(onFinish) }
            }
        }
    }

    open suspend fun fetchAllImpl() {

    }

    private val saveChannel = MutableSharedFlow<Unit>()

    init {
        coroutineScope.launch {
            class SaveCollector : FlowCollector<Unit> {
                override suspend fun emit(value: Unit) {
                    save()
                }

                /**
                 * Saves run one at a time in the collector. An exception from saveAllImpl is logged
                 * and shown as an error toast instead of ending collection.
                 */
                suspend fun save() {
                    try {
                        if (saveAllImpl()) {
                            val activity =
                                ActivityUtils.getTopActivity()
                            if (activity is ComponentActivity)
                                ToastHelper.of(activity)
                                    .show("保存成功", SnackbarVariant.SUCCESS, 1500)
                        }
                    } catch (e: java.lang.Exception) {
                        LogUtils.e("Exception while saving", e)
                        val activity =
                            ActivityUtils.getTopActivity()
                        if (activity is ComponentActivity)
                            ToastHelper.of(activity)
                                .showError("保存失败", 1500)
                    }
                }
            }
            saveChannel.collect(SaveCollector())
        }
    }

    fun save() {
        if (_state.value != LoadState.SUCCESS) return
        // tryEmit returns false when the value cannot be handed over without suspending, as with
        // no buffer and an active collector; the emit then moves into a coroutine so save()
        // returns at once.
        if (!saveChannel.tryEmit(Unit)) {
            coroutineScope.launch {
                saveChannel.emit(Unit)
            }
        }

    }

    open suspend fun saveAllImpl(): Boolean {
        return false;
    }
}
