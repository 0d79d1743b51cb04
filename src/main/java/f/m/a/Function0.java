package f.m.a;

/**
 * A function that takes no argument.
 *
 * @param <R> the type of the result.
 */
public interface Function0<R> {

    /**
     * Invokes the function.
     */
    R invoke();
}
