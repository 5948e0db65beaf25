package app.fps.constants;

/**
 * How the payee is addressed in tag 26: by FPS identifier, registered mobile or registered email.
 */
public enum FpsProxyType {
    FPS_IDENTIFIER,
    FPS_REGISTERED_MOBILE,
    FPS_REGISTERED_EMAIL
}
