package f.m.b;

/**
 * Base of the function classes; arity is the number of arguments the function takes.
 */
public abstract class Lambda {

    public final int arity;

    public Lambda(int arity) {
        this.arity = arity;
    }
}
