package app.clicks

import mb.o8_2

object DefaultValueSupplier : Function0<Any> {
    override fun invoke(): Any {
        return o8_2.a()
    }
}
