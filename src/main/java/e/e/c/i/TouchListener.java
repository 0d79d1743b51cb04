/*
 * Receives touch events; FloatingContainer forwards its touches here.
 */
package e.e.c.i;

import android.view.MotionEvent;

public interface TouchListener {

    void dispatchTouch(MotionEvent ev);

}
