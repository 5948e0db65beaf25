/*
 * Decides by reflection whether Android is present and builds the Android-backed component set
 * without a hard dependency on Android classes.
 */
package app.eventbus;

import java.lang.reflect.InvocationTargetException;

import org.greenrobot.eventbus.android.AndroidComponentsImpl;

public abstract class AndroidComponentsLoader {
    public static boolean isAndroidAvailable() {
        try {
            // Lets the compiler accept the catch clause below.
            if (false) {
                throw (ClassNotFoundException) null;
            }
            // Reading the field forces the implementation class to load.
            int probe = AndroidComponentsImpl.d;
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Any throwable, including class-loading errors or a failing constructor, turns into null,
     * which AndroidComponents then reports as unavailable.
     */
    public static AndroidComponents loadImplementation() {
        try {
            int probe = AndroidComponentsImpl.d;
            // Uses the public no-argument constructor reflectively; the result must be an
            // AndroidComponents subclass or the cast throws, which is also caught.
            return (AndroidComponents) AndroidComponentsImpl.class.getConstructor(new Class[0]).newInstance(new Object[0]);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Looks up Looper by name so this runs on plain JVMs too; a missing class, missing method or
     * null main looper all give false.
     */
    public static boolean hasMainLooper() {
        boolean hasLooper = false;
        try {
            Class<?> cls = Class.forName("android.os.Looper");
            if (cls.getDeclaredMethod("getMainLooper", new Class[0]).invoke(null, new Object[0]) != null) {
                hasLooper = true;
            }
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
        }
        return hasLooper;
    }
}
