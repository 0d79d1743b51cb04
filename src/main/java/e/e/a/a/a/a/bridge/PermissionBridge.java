package e.e.a.a.a.a.bridge;

import f.m.b.Intrinsics;

/**
 * Single shared instance through INSTANCE; validate returns no value.
 */
public final class PermissionBridge {
    public static final PermissionBridge INSTANCE = new PermissionBridge();
    public final DefaultPermissionBridge impl = new DefaultPermissionBridge();

    public final void validate(String msg) {
        Intrinsics.e(msg, "msg");
        if (impl == null) {
            throw null;
        }
        Intrinsics.e(msg, "msg");
    }
}
