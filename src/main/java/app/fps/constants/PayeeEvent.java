package app.fps.constants;

/**
 * Who presents the code. PAYEE_PRESENTED leaves out the tip, postal code and most additional data.
 */
public enum PayeeEvent {
    PAYEE_PRESENTED,
    PAYER_PRESENTED
}
