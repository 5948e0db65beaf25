package app.fps.constants;

/**
 * Point of initiation method, written under tag 01.
 */
public enum QrType {
    STATIC("11"),
    DYNAMIC("12");

    private final String value;

    QrType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
