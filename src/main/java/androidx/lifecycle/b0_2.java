/*
 * Static forwarders to Transformations that return the result unchanged. The b and c overloads
 * that take an androidx Function adapt it by method reference, so both function kinds reach the
 * same call.
 */
package androidx.lifecycle;

import androidx.arch.core.util.Function;

import kotlin.jvm.functions.Function1;

/** Transformations under its short names: a = distinctUntilChanged, b = map, c = switchMap. */
public final class b0_2 {
    public static <X> LiveData<X> a(LiveData<X> source) {
        return Transformations.distinctUntilChanged(source);
    }

    public static <X, Y> LiveData<Y> b(LiveData<X> source, Function1<X, Y> mapFunction) {
        return Transformations.map(source, mapFunction);
    }

    public static <X, Y> LiveData<Y> b(LiveData<X> source, Function<X, Y> mapFunction) {
        // mapFunction::apply wraps the Function as a Function1, so each source value goes through
        // apply.
        return Transformations.map(source, mapFunction::apply);
    }

    public static <X, Y> LiveData<Y> c(LiveData<X> source, Function1<X, LiveData<Y>> switchMapFunction) {
        return Transformations.switchMap(source, switchMapFunction);
    }

    public static <X, Y> LiveData<Y> c(LiveData<X> source, Function<X, LiveData<Y>> switchMapFunction) {
        // The function chooses the LiveData to follow for each source value.
        return Transformations.switchMap(source, switchMapFunction::apply);
    }
}
