package cn.cyratia.mew.ui.user

import androidx.activity.ComponentActivity
import app.check.y

class ViewModelLazyFactory(
        private val activity: ComponentActivity,
        private val storeProducer: () -> Any,
        private val factoryProducer: () -> Any
) : () -> Any {

    override fun invoke(): Any {
        // Producers are passed through unevaluated, with UserPageViewModel as the requested class.
        return y.c(activity, storeProducer, UserPageViewModel::class, factoryProducer)
    }
}
