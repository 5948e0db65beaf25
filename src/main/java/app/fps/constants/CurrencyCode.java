package app.fps.constants;

/**
 * Transaction currency, written under tag 53 as its ISO 4217 numeric code.
 */
public enum CurrencyCode {
    HKD("344"),
    CNY("156");

    private final String code;

    CurrencyCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
