/*
 * Declares a final subclass of BridgeBase that adds no members.
 */
package e.e.a.a.a.a.bridge;

public final class DefaultPermissionBridge extends BridgeBase {
}
