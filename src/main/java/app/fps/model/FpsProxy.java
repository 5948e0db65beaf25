package app.fps.model;

import app.fps.constants.FpsProxyType;

/**
 * The payee's proxy: its type and value.
 */
public class FpsProxy {
    private final FpsProxyType type;
    private final String value;

    public FpsProxy(FpsProxyType type, String value) {
        this.type = type;
        this.value = value;
    }

    public FpsProxyType getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public FpsProxyType type() {
        return type;
    }

    public String value() {
        return value;
    }
}
