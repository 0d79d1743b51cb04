/*
 * Keeps per-user integer component states in one private SharedPreferences file per user, caching
 * one UserComponentState per user handle in a static map. Keys are the package name, '@' and the
 * class name, so one package's entries can be found by prefix.
 */
package com.taptap.sandbox.server.pm;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.SparseArray;

import com.taptap.sandbox.client.core.VirtualCore;

import java.util.Map;

public class ComponentStateManager {
    public static SparseArray<UserComponentState> statesByUser = new SparseArray<>();

    /**
     * Synchronized so that two threads asking for the same new user cannot each create and store a
     * holder for it.
     */
    public static synchronized UserComponentState getForUser(int userHandle) {
        UserComponentState state = statesByUser.get(userHandle);
        if (state == null) {
            state = new UserComponentState(userHandle);
            statesByUser.put(userHandle, state);
        }
        return state;
    }

    public static class UserComponentState {
        public SharedPreferences prefs;

        private UserComponentState(int userHandle) {
            prefs = VirtualCore.get().getContext().getSharedPreferences("va_components_state_u" + userHandle, Context.MODE_PRIVATE);
        }

        private String keyOf(ComponentName c) {
            return c.getPackageName() + "@" + c.getClassName();
        }

        public int getState(ComponentName component) {
            // Components that were never set read as 0.
            return prefs.getInt(keyOf(component), 0);
        }

        public void setState(ComponentName component, int state) {
            prefs.edit().putInt(keyOf(component), state).apply();
        }

        public void clearAll() {
            prefs.edit().clear().apply();
        }

        public void removeByPackage(String packageName) {
            Map<String, ?> all = prefs.getAll();
            if (all == null) return;
            for (String key : all.keySet()) {
                // The '@' suffix keeps package 'com.a' from matching keys of 'com.ab'; each
                // matching key is removed with its own asynchronous apply.
                if (key.startsWith(packageName + "@")) {
                    prefs.edit().remove(key).apply();
                }
            }
        }
    }
}
