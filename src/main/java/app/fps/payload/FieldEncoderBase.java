/*
 * Supplies the length and checksum helpers that FpsPayloadBuilder uses to write tag-length-value
 * text.
 */
package app.fps.payload;

public abstract class FieldEncoderBase {

    /**
     * Zero-pads to four characters; longer input passes unchanged.
     */
    private String padLeft4(String value) {
        StringBuilder builder = new StringBuilder();
        while (builder.length() + value.length() < 4) {
            builder.append('0');
        }
        return builder.append(value).toString();
    }

    // Length field of a tag-length-value entry, at least two digits.
    String lengthPrefix(int length) {
        StringBuilder builder = new StringBuilder();
        if (length < 10) {
            builder.append("0");
        } else {
            builder.append("");
        }
        builder.append(length);
        return builder.toString();
    }

    String appendCrc(String value) {
        // The checksum covers the whole input, and hex such as "a3" is upper-cased and then padded
        // to "00A3".
        String crc = Integer.toHexString(Crc16Ccitt.crc16(value)).toUpperCase();
        return value + padLeft4(crc);
    }
}
