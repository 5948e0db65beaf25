package app.ui;

/**
 * The page the tutorial and the joyride show, shared with their page indicators.
 */
public abstract class IntConstants {
    /**
     * Shared mutable values. Both read 0 until they are assigned.
     */
    public static int tutorialPage;
    public static int joyRidePage;
}
