package e.e.a.a.a.a.bridge;

import f.m.b.d_2;

/**
 * Single shared instance through INSTANCE; validate returns no value.
 */
public final class PermissionBridge {
    public static final PermissionBridge INSTANCE = new PermissionBridge();
    public final DefaultPermissionBridge impl = new DefaultPermissionBridge();

    public final void validate(String msg) {
        d_2.e(msg, "msg");
        if (impl == null) {
            throw null;
        }
        d_2.e(msg, "msg");
    }
}
