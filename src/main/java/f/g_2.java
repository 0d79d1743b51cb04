package f;

/**
 * Sentinel compared by identity in e_2 to mark a value that is not set yet.
 */
public final class g_2 {
    public static final g_2 INSTANCE = new g_2();

}
