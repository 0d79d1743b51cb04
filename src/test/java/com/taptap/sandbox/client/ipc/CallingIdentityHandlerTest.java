/*
 * Checks that CallingIdentityHandler, as a java.lang.reflect.Proxy handler, passes calls to its
 * target and rethrows the target's own exception.
 */
package com.taptap.sandbox.client.ipc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
public class CallingIdentityHandlerTest {

    interface Files {
        String read(String name) throws IOException;
    }

    @Test
    public void callsReachTheTargetAndItsOwnExceptionComesOut() throws Exception {
        Files target = name -> {
            if (name.isEmpty()) {
                throw new IOException("no name");
            }
            return "content of " + name;
        };
        Files proxy = (Files) Proxy.newProxyInstance(Files.class.getClassLoader(),
                new Class<?>[]{Files.class}, new CallingIdentityHandler(target));

        assertEquals("content of save.dat", proxy.read("save.dat"));
        // An InvocationTargetException escaping the handler would reach the caller as
        // UndeclaredThrowableException. Getting the IOException with its message proves the
        // handler unwraps it.
        IOException thrown = assertThrows(IOException.class, () -> proxy.read(""));
        assertEquals("no name", thrown.getMessage());
    }
}
