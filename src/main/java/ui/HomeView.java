package ui;

/**
 * The home screen (HomeActivity) as seen by the helpers it creates, such as the FCM token
 * registrar. They call nothing on it yet, so it declares no members.
 */
public interface HomeView {
}
