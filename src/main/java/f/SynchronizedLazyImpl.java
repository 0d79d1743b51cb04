/*
 * Thread-safe lazy holder: getValue runs the initializer once, stores its result in a volatile
 * field and returns that stored value from then on. The UninitializedValue sentinel marks the
 * not-yet-computed state. A lock object can be passed in so that several holders share one
 * monitor.
 */
package f;

import java.io.Serializable;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class SynchronizedLazyImpl<T> implements Lazy<T>, Serializable {

    public Function0<? extends T> initializer;

    /**
     * Holds UninitializedValue.INSTANCE until initialized, so that a computed null stays distinct
     * from "not yet".
     */
    public volatile Object value;

    public final Object lock;


    public SynchronizedLazyImpl(Function0<? extends T> initializer, Object lock, int defaultsMask) {
        Intrinsics.checkNotNullParameter(initializer, "initializer");
        this.initializer = initializer;
        this.value = UninitializedValue.INSTANCE;
        // A null lock falls back to this holder itself.
        this.lock = lock != null ? lock : this;
    }

    @Override
    public String toString() {
        // Checking the sentinel first means toString never triggers initialization.
        return this.value != UninitializedValue.INSTANCE ? String.valueOf(this.getValue()) : "Lazy value not initialized yet.";
    }

    // double-checked: the initializer runs at most once, under the lock
    @Override
    public T getValue() {
        Object _v1 = this.value;
        if (_v1 != UninitializedValue.INSTANCE) {
            return (T) _v1;
        } else {
            synchronized(this.lock) {
                Object _v2 = this.value;
                if (_v2 == UninitializedValue.INSTANCE) {
                    Function0<? extends T> function = initializer;
                    Intrinsics.checkNotNull(function);
                    T v2 = function.invoke();
                    this.value = v2;
                    // Clearing the initializer after the value is written lets whatever it
                    // captured be garbage-collected. Later calls never need it, because value is
                    // no longer the sentinel.
                    this.initializer = null;
                    return v2;
                } else {
                    return (T) _v2;
                }
            }
        }
    }
}
