/*
 * An unchecked RuntimeException subclass that only carries a message.
 */
package f;

public final class h extends RuntimeException {
    public h(String message) {
        super(message);
    }
}
