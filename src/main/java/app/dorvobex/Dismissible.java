package app.dorvobex;

/**
 * Child of a {@link FloatingContainer} that is notified when a touch
 * lands outside the container's window.
 */
public interface Dismissible {

    /**
     * Called by FloatingContainer on ACTION_OUTSIDE for each child implementing this.
     */
    void dismiss();
}
