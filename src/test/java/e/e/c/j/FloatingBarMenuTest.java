/*
 * Checks FloatingBarMenu value semantics. Menus built from the same icon, title and action are
 * equal and have equal hash codes, a different action makes them unequal, and a null icon is
 * rejected by the constructor.
 */
package e.e.c.j;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.dorvobex.EmptyAction;
import f.Unit;

@RunWith(RobolectricTestRunner.class)
public class FloatingBarMenuTest {

    @Test
    public void menusAreEqualByIconTitleAndAction() {
        Drawable icon = new ColorDrawable(0xFF2196F3);
        FloatingBarMenu hide = new FloatingBarMenu(icon, "Hide", EmptyAction.INSTANCE);
        assertEquals(new FloatingBarMenu(icon, "Hide", EmptyAction.INSTANCE), hide);
        assertEquals(new FloatingBarMenu(icon, "Hide", EmptyAction.INSTANCE).hashCode(), hide.hashCode());
        // A fresh lambda is a different action object from EmptyAction.INSTANCE, so the two menus
        // differ even with the same icon and title.
        assertNotEquals(new FloatingBarMenu(icon, "Hide", () -> Unit.INSTANCE), hide);
        assertThrows(NullPointerException.class, () -> new FloatingBarMenu(null, "Hide", EmptyAction.INSTANCE));
    }
}
