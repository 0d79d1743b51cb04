package f;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

/**
 * Result helpers; a failed result is represented by {@link Failure}.
 *
 * @param <T> the type of value of a successful result.
 */

public final class Result<T> implements Serializable {

    /**
     * Returns the exception if the given value is a {@link Failure}, otherwise null.
     */
    public static final Throwable exceptionOrNull(Object $this$exceptionOrNull) {
        if ($this$exceptionOrNull == null) {
            return null;
        }

        if ($this$exceptionOrNull instanceof Result.Failure) {
            return ((Result.Failure)$this$exceptionOrNull).exception;
        }

        // Any value that is not a Failure, null included, yields null.
        return (Throwable)null;
    }

    /**
     * Represents a failure with the exception as a reason.
     */
    public static final class Failure implements Serializable {

        /**
         * The exception describing the failure.
         */
        public final Throwable exception;

        public Failure(Throwable exception) {
            Intrinsics.checkNotNullParameter(exception, "exception");
            this.exception = exception;
        }

        @Override
        public boolean equals(Object other) {
            // Equality and hashCode follow the wrapped exception, so two failures holding one
            // exception are equal.
            return other instanceof Failure && Intrinsics.areEqual(this.exception, ((Failure)other).exception);
        }

        @Override
        public int hashCode() {
            return this.exception.hashCode();
        }

        @Override
        public String toString() {
            return "Failure(" + exception + ')';
        }
    }

}
