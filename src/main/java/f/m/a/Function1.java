package f.m.a;

/**
 * A function that takes one argument.
 *
 * @param <P1> the type of the argument.
 * @param <R> the type of the result.
 */
public interface Function1<P1, R> {

    /**
     * Invokes the function with the given argument.
     */
    R invoke(P1 p1);
}
