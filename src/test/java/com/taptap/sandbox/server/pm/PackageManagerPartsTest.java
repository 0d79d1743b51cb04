/*
 * Covers three package-manager helpers: ArrayBackedSet over a raw array, ComponentStateManager's
 * per-user component states kept in SharedPreferences, and PackageChangeNotifier's listener list.
 * The last two tests touch process-wide state and clean it up. The state map is cleared first, and
 * the listeners are removed in a finally block so a failed assertion cannot leave them registered.
 */
package com.taptap.sandbox.server.pm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.content.ComponentName;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PackageManagerPartsTest {

    @Test
    public void arrayBackedSetCountsDuplicatesAndRestartsItsOneIterator() {
        ArrayBackedSet<String> set = new ArrayBackedSet<>(new String[]{"a", "a", "b"});
        // The size is the array length, so the duplicate "a" counts twice: 3, not 2.
        assertEquals(3, set.size());
        Iterator<String> first = set.iterator();
        first.next();
        first.next();
        Iterator<String> second = set.iterator();
        // iterator() returns one shared object each time and restarts it, so after two next()
        // calls it begins again at the first element.
        assertSame(first, second);
        assertEquals("a", second.next());
        // The set is read-only through its iterator.
        assertThrows(UnsupportedOperationException.class, second::remove);
    }

    @Test
    public void componentStatesAreKeptPerUserInTheEnginesPreferences() {
        // statesByUser is static, so it is cleared to keep states from other tests out of user 0.
        ComponentStateManager.statesByUser.clear();
        ComponentStateManager.UserComponentState owner = ComponentStateManager.getForUser(0);
        ComponentStateManager.UserComponentState guest = ComponentStateManager.getForUser(10);
        // Users are cached: asking again for user 0 returns the same object.
        assertSame(owner, ComponentStateManager.getForUser(0));
        ComponentName main = new ComponentName("com.game.a", "com.game.a.Main");
        ComponentName other = new ComponentName("com.game.a", "com.game.a.Other");
        ComponentName lookalike = new ComponentName("com.game.ab", "com.game.ab.Main");
        // An unset component reads as 0.
        assertEquals(0, owner.getState(main));

        owner.setState(main, 2);
        owner.setState(other, 1);
        owner.setState(lookalike, 2);
        assertEquals(0, guest.getState(main));
        // The owner's states go to user 0's preferences file under the key package@class.
        assertEquals(2, RuntimeEnvironment.getApplication()
                .getSharedPreferences("va_components_state_u0", 0).getInt("com.game.a@com.game.a.Main", 0));

        // Removal matches the whole package name. com.game.ab starts with com.game.a but keeps its
        // state of 2.
        owner.removeByPackage("com.game.a");
        assertEquals(0, owner.getState(main));
        assertEquals(0, owner.getState(other));
        assertEquals(2, owner.getState(lookalike));
    }

    @Test
    public void packageChangesReachListenersInOrderUntilRemoved() {
        PackageChangeNotifier notifier = PackageChangeNotifier.getInstance();
        List<String> heard = new ArrayList<>();
        PackageChangeListener first = external -> heard.add("first " + external);
        PackageChangeListener second = external -> heard.add("second " + external);
        notifier.addListener(first);
        notifier.addListener(second);
        try {
            notifier.notifyListeners(true);
            notifier.removeListener(first);
            notifier.notifyListeners(false);
        } finally {
            // first is removed a second time here; that must not throw, or the test fails.
            notifier.removeListener(first);
            notifier.removeListener(second);
        }
        // Listeners hear changes in the order they were added, and after its removal only second
        // hears the false change.
        assertEquals(List.of("first true", "second true", "second false"), heard);
    }
}
