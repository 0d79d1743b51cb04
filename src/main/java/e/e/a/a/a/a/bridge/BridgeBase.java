/*
 * Declares an empty base class with no fields or methods of its own.
 */
package e.e.a.a.a.a.bridge;

public class BridgeBase {
}
