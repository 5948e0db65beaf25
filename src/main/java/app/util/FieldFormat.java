package app.util;

import java.util.regex.Pattern;

/**
 * Character rules of the payment-request fields. "Alphanumeric special" is printable ASCII.
 */
public abstract class FieldFormat {
    private static final Pattern ALPHANUMERIC = Pattern.compile("[\\x20-\\x7E]+");
    private static final Pattern PHONE = Pattern.compile("\\+?[0-9][0-9-]*");
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private static final Pattern ALIAS = Pattern.compile("[A-Za-z0-9]{12}");
    private static final Pattern DIGITS = Pattern.compile("[0-9]+");
    private static final Pattern NUMERIC = Pattern.compile("[0-9]+(\\.[0-9]+)?");
    private static final Pattern ZEROS = Pattern.compile("0+(\\.0+)?");

    public static boolean isAlphanumeric(String value) {
        return ALPHANUMERIC.matcher(value).matches();
    }

    public static boolean isPhoneNumber(String value) {
        return PHONE.matcher(value).matches();
    }

    public static boolean isEmail(String value) {
        return EMAIL.matcher(value).matches();
    }

    // The alias is written under a fixed length of 12.
    public static boolean isValidAlias(String value) {
        return ALIAS.matcher(value).matches();
    }

    public static boolean isDigitsOnly(String value) {
        return DIGITS.matcher(value).matches();
    }

    // Digits with an optional decimal part, such as "12" or "12.50".
    public static boolean isNumeric(String value) {
        return NUMERIC.matcher(value).matches();
    }

    public static boolean isAllZeros(String value) {
        return ZEROS.matcher(value).matches();
    }
}
