package f.m.b;

/**
 * Null checks and equality used by the compiled code. Each check throws NullPointerException
 * naming the value (or the expression it came from) when the value is null.
 */
public final class Intrinsics {

    private Intrinsics() {
    }

    /** Null-safe equality: two nulls are equal. */
    public static boolean a(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }

    /** Same as {@link #a(Object, Object)}. */
    public static boolean areEqual(Object first, Object second) {
        return a(first, second);
    }

    /** Checks a value returned by an expression. */
    public static void b(Object value, String expression) {
        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }

    /** Checks a value that has no name. */
    public static void c(Object value) {
        if (value == null) {
            k();
        }
    }

    /** Checks a value assigned from an expression. */
    public static void d(Object value, String expression) {
        b(value, expression);
    }

    /** Checks a parameter. */
    public static void e(Object value, String paramName) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + paramName);
        }
    }

    /** Checks a parameter given by the receiver of an extension or lambda. */
    public static void f(Object value, String paramName) {
        e(value, paramName);
    }

    /** Throws for a value that was null where none may be. */
    public static void k() {
        throw new NullPointerException();
    }
}
