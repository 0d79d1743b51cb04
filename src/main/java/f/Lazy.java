package f;

/**
 * Represents a value with lazy initialization.
 *
 * @param <T> the type of lazy value.
 */

public interface Lazy<T> {

    /**
     * Gets the lazily initialized value.
     */
    public abstract T getValue();
}
