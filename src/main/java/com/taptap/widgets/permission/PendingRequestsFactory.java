package com.taptap.widgets.permission;

import f.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

// Creates the map of pending permission callbacks
public final class PendingRequestsFactory extends Lambda<Map<String, List<Function1<? super Boolean, ? extends Unit>>>>
        implements Function0<Map<String, List<Function1<? super Boolean, ? extends Unit>>>> {
    public static final PendingRequestsFactory INSTANCE;

    @Override
    public Map<String, List<Function1<? super Boolean, ? extends Unit>>> invoke() {
        // Binder threads add to it while the main thread removes from it
        return Collections.synchronizedMap(new LinkedHashMap<>());
    }

    static {
        INSTANCE = new PendingRequestsFactory();
    }

    public PendingRequestsFactory() {
        super(0);
    }
}
