package com.taptap.sandbox.server.pm;

/**
 * Told by PackageChangeNotifier that the installed packages changed.
 */
public interface PackageChangeListener {
    void onPackageChanged(boolean external);
}
