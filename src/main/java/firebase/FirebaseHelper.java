package firebase;

import com.google.firebase.database.FirebaseDatabase;

/**
 * Gives the app its realtime database; the live transaction feed of a seller session is the
 * child named by the user's id.
 */
public class FirebaseHelper {
    private static FirebaseHelper instance;

    private FirebaseHelper() {
    }

    public static synchronized FirebaseHelper getInstance() {
        if (instance == null) {
            instance = new FirebaseHelper();
        }
        return instance;
    }

    public FirebaseDatabase getDatabase() {
        return FirebaseDatabase.getInstance();
    }
}
