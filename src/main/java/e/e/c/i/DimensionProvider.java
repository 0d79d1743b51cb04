/*
 * Supplies an integer offset computed from a given Context.
 */
package e.e.c.i;

import android.content.Context;

public interface DimensionProvider {

    int getOffset(Context context);
}
