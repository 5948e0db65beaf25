package app.ui;

/**
 * An abstract class. It just contain two static fields
 */
public abstract class IntConstants {
    /**
     * Shared mutable values. Both read 0 until they are assigned.
     */
    public static int maxValue;
    public static int minValue;
}
