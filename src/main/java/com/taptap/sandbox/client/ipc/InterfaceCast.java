/*
 * Unchecked generic cast; cls only fixes T and nothing is verified.
 */
package com.taptap.sandbox.client.ipc;

public class InterfaceCast {
    public static <T> T cast(Class<T> cls, Object interfaceObj) {
        return (T) interfaceObj;
    }
}
