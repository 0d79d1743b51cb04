package com.taptap.sandbox.helper;

/**
 * Marks a class or member that must keep its name, as one read by reflection or through a Parcel.
 */
public @interface Keep {
}
