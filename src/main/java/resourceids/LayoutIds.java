package resourceids;

public abstract class LayoutIds {


    /**
     * Resource id referenced by the app.
     */
    public static final int layoutResId = 2130968800;
}
