/*
 * Supplies a new LoadingDrawable on each call, so it can serve as a lazy() initializer.
 */
package cn.cyratia.mew.common.ui

import loading.LoadingDrawable

object IndicatorFactory : Function0<LoadingDrawable> {
    override fun invoke(): LoadingDrawable {
        return LoadingDrawable()
    }
}
