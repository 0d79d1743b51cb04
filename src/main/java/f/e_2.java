package f;

import java.io.Serializable;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class e_2<T> implements Lazy<T>, Serializable {

    public Function0<? extends T> initializer;

    /**
     * Holds g_2.INSTANCE until initialized, so that a computed null stays distinct from "not yet".
     */
    public volatile Object f_4;

    public final Object lock;


    public e_2(Function0<? extends T> initializer, Object lock, int defaultsMask) {
        Intrinsics.checkNotNullParameter(initializer, "initializer");
        int unusedMask = defaultsMask & 2;
        this.initializer = initializer;
        this.f_4 = g_2.INSTANCE;
        this.lock = lock != null ? lock : this;
    }

    @Override
    public String toString() {
        // Reports the state without triggering initialization.
        return this.f_4 != g_2.INSTANCE ? String.valueOf(this.getValue()) : "Lazy value not initialized yet.";
    }

    // double-checked: the initializer runs at most once, under the lock
    @Override
    public T getValue() {
        Object _v1 = this.f_4;
        if (_v1 != g_2.INSTANCE) {
            return (T) _v1;
        } else {
            synchronized(this.lock) {
                Object _v2 = this.f_4;
                if (_v2 == g_2.INSTANCE) {
                    Function0<? extends T> function = initializer;
                    Intrinsics.checkNotNull(function);
                    T v2 = function.invoke();
                    // The volatile write publishes the value to the unlocked fast path above.
                    this.f_4 = v2;
                    // Dropping the initializer releases whatever it captured once the value is
                    // stored.
                    this.initializer = null;
                    return v2;
                } else {
                    return (T) _v2;
                }
            }
        }
    }
}
