package resourceids;

public abstract class StringIds {


    /**
     * Resource id referenced by the app.
     */
    public static final int stringResId = 2131886824;
}
