/*
 * Returns Koin's empty parameters holder whenever it is invoked.
 */
package app.clicks

import org.koin.core.parameter.emptyParametersHolder

object DefaultValueSupplier : Function0<Any> {
    override fun invoke(): Any {
        return emptyParametersHolder()
    }
}
