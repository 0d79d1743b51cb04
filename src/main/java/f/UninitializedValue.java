package f;

/**
 * Sentinel compared by identity in SynchronizedLazyImpl to mark a value that is not set yet.
 */
public final class UninitializedValue {
    public static final UninitializedValue INSTANCE = new UninitializedValue();

}
