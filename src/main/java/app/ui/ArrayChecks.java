package app.ui;

/**
 * An abstract class having utility methods related to arrays
 */
public abstract class ArrayChecks {

    /**
     * checks if all elements of an array are zero
     * @param array to be checked
     * @return boolean value
     */
    public static boolean isAllZero(int[] array) {
        // An empty array counts as not all zero.
        if (array.length < 1) return false;
        for (int val : array) {
            if (val != 0) return false;
        }
        return true;
    }

}
