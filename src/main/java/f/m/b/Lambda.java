package f.m.b;

/**
 * Base of the function classes.
 */
public abstract class Lambda {

    /**
     * @param arity the number of arguments the function takes
     */
    public Lambda(int arity) {
    }
}
