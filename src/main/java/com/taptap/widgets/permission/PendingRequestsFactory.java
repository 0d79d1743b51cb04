package com.taptap.widgets.permission;

import f.i;
import f.m.a.a;
import f.m.a.b_2;
import f.m.b.e_2;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

// Creates the map of pending permission callbacks
public final class PendingRequestsFactory extends e_2 implements a<Map<String, List<b_2<? super Boolean, ? extends i>>>> {
    public static final PendingRequestsFactory INSTANCE;

    @Override
    public Map<String, List<b_2<? super Boolean, ? extends i>>> a() {
        return new LinkedHashMap<>();
    }

    static {
        INSTANCE = new PendingRequestsFactory();
    }

    public PendingRequestsFactory() {
        super(0);
    }
}
