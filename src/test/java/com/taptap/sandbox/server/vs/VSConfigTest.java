/*
 * Writes a VSConfig with enable and vsPath set into an Android Parcel, reads it back through
 * CREATOR, and checks that both fields survive.
 */
package com.taptap.sandbox.server.vs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VSConfigTest {

    @Test
    public void survivesAParcel() {
        VSConfig config = new VSConfig();
        config.enable = true;
        config.vsPath = "/data/vs/game";
        Parcel parcel = Parcel.obtain();
        config.writeToParcel(parcel, 0);
        // Writing leaves the position at the end of the data, so it has to be rewound before the
        // CREATOR reads.
        parcel.setDataPosition(0);

        VSConfig copy = VSConfig.CREATOR.createFromParcel(parcel);
        assertTrue(copy.enable);
        assertEquals("/data/vs/game", copy.vsPath);
    }
}
