/*
 * Holds a process-wide list of package change listeners and calls each one in registration order
 * with the external flag; a listener added twice is called twice, and removeListener drops only
 * its first entry.
 */
package com.taptap.sandbox.server.pm;

import java.util.ArrayList;
import java.util.List;

public class PackageChangeNotifier {

    public static final PackageChangeNotifier INSTANCE = new PackageChangeNotifier();

    public List<PackageChangeListener> listeners = new ArrayList<>(2);

    public static PackageChangeNotifier getInstance() {
        return INSTANCE;
    }

    public void addListener(PackageChangeListener listener) {
        listeners.add(listener);
    }

    public void notifyListeners(boolean external) {
        for (PackageChangeListener listener : listeners) {
            listener.onPackageChanged(external);
        }
    }

    public void removeListener(PackageChangeListener listener) {
        listeners.remove(listener);
    }
}
