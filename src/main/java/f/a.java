/*
 * A NullPointerException subclass that adds no members of its own.
 */
package f;

public class a extends NullPointerException {
}
