package f;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

/**
 * Represents a generic pair of two values.
 * Two pairs are equal if both components are equal.
 *
 * @param <A> type of the first value.
 * @param <B> type of the second value.
 */
public final class Pair<A, B> implements Serializable {

    public final A first;
    public final B second;

    public Pair(A first, B second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Pair)) {
            return false;
        }
        Pair other = (Pair) obj;
        // Equality is by component and only needs the other object to be a Pair, whatever its type
        // arguments.
        return (Intrinsics.areEqual(this.first, other.first) && Intrinsics.areEqual(this.second, other.second));
    }

    @Override
    public int hashCode() {
        // A null component hashes as 0; for example (x, null) gives x.hashCode() * 31, and (null,
        // null) gives 0.
        int result = 0;
        if (this.first != null) result =   this.first.hashCode();
        result *= 31;
        if (this.second != null) result +=   this.second.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "(" + first + ", " + second + ")";
    }
}
