/*
 * Holds one shared instance that owns a DefaultPermissionBridge; validate checks that its message
 * argument is non-null and otherwise returns without doing anything.
 */
package e.e.a.a.a.a.bridge;

import kotlin.jvm.internal.Intrinsics;

public final class PermissionBridge {
    public static final PermissionBridge INSTANCE = new PermissionBridge();
    public final DefaultPermissionBridge impl = new DefaultPermissionBridge();

    public final void validate(String msg) {
        Intrinsics.checkNotNullParameter(msg, "msg");
        if (impl == null) {
            throw null;
        }
        Intrinsics.checkNotNullParameter(msg, "msg");
    }
}
