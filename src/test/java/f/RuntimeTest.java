/*
 * Exercises three helpers: Pair equality and hashing with nulls, Result.exceptionOrNull together
 * with Failure equality, and SynchronizedLazyImpl running its initializer once.
 */
package f;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicInteger;

public class RuntimeTest {

    @Test
    public void pairsAreEqualByComponentsNullsIncluded() {
        // The declared type arguments don't matter; only the component values are compared.
        assertEquals(new Pair<Object, String>(1, null), new Pair<Integer, Object>(1, null));
        assertNotEquals(new Pair<>(1, "a"), new Pair<>(1, "b"));
        // With a null second component the hash is first.hashCode() * 31, so Pair(7, null) gives 7
        // * 31 = 217, and two nulls give 0.
        assertEquals(Integer.valueOf(7).hashCode() * 31, new Pair<>(7, null).hashCode());
        assertEquals(0, new Pair<>(null, null).hashCode());
    }

    @Test
    public void onlyAFailureHasAnException() {
        IllegalStateException cause = new IllegalStateException("broken");
        assertSame(cause, Result.exceptionOrNull(new Result.Failure(cause)));
        assertNull(Result.exceptionOrNull("value"));
        assertNull(Result.exceptionOrNull(null));

        assertEquals(new Result.Failure(cause), new Result.Failure(cause));
        assertEquals(cause.hashCode(), new Result.Failure(cause).hashCode());
        // Failures compare their exceptions with equals, which for Throwable is identity, so two
        // look-alike exceptions are unequal.
        assertNotEquals(new Result.Failure(cause), new Result.Failure(new IllegalStateException("broken")));
    }

    @Test
    public void lazyValueIsComputedOnceEvenWhenNull() {
        AtomicInteger runs = new AtomicInteger();
        SynchronizedLazyImpl<String> lazy = new SynchronizedLazyImpl<>(() -> {
            runs.incrementAndGet();
            return null;
        }, null, 2);
        // Before the first getValue, toString reports "not initialized" and the initializer hasn't
        // run. A null result still counts as initialized, so the second getValue doesn't run it
        // again, and toString then prints "null".
        assertEquals("Lazy value not initialized yet.", lazy.toString());
        assertEquals(0, runs.get());
        assertNull(lazy.getValue());
        assertNull(lazy.getValue());
        assertEquals(1, runs.get());
        assertEquals("null", lazy.toString());
    }
}
