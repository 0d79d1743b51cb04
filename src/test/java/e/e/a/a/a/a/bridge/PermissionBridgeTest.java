/*
 * Checks that validate accepts a non-null message and throws NullPointerException on null.
 */
package e.e.a.a.a.a.bridge;

import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class PermissionBridgeTest {

    @Test
    public void aMessageIsRequired() {
        PermissionBridge.INSTANCE.validate("camera");
        assertThrows(NullPointerException.class, () -> PermissionBridge.INSTANCE.validate(null));
    }
}
