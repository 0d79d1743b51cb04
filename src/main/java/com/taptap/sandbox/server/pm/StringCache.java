/*
 * A two-level string cache: an in-memory LRU in front of a disk cache named EasyListCache, with
 * both methods synchronized on the instance.
 */
package com.taptap.sandbox.server.pm;

import android.util.LruCache;

import com.taptap.sandbox.client.core.VirtualCore;
import com.taptap.sandbox.helper.utils.ObjectDiskCache;

import java.io.Serializable;

public class StringCache {
    /**
     * The 8 * 1024 * 1024 limit is counted in characters through sizeOf, so values can total about
     * 8,388,608 chars; keys are not counted.
     */
    public final LruCache<String, String> memoryCache = new LruCache<String, String>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, String value) {
            if (value == null) {
                return 1;
            } else {
                return value.length();
            }
        }
    };
    public final ObjectDiskCache diskCache = ObjectDiskCache.get(VirtualCore.get().getContext(), "EasyListCache");

    public synchronized String load(String key) {
        String r = memoryCache.get(key);
        if (r != null) {
            return r;
        }

        try {
            r = (String) diskCache.getAsObject(key);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // A disk hit is copied into memory so the next load skips the disk; disk errors are
        // printed and treated as a miss.
        if (r != null) {
            memoryCache.put(key, r);
        }
        return r;
    }

    public synchronized void store(String key, String data) {
        memoryCache.put(key, data);
        diskCache.put(key, (Serializable) data);
    }
}
