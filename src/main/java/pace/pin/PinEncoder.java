/*
 * Validates a PIN string and encodes it as a nibble array (one 4-bit value per byte) made of
 * 16-nibble blocks. The array starts with 0xC, 1 and the length as two hex digits, continues with
 * two nibbles per character, and is filled with 0xF to the end.
 */
package pace.pin;

import java.util.Arrays;

public class PinEncoder {

    private byte[] encodedPin;
    private int blockCount;
    private int encodedLength;

    private final int maxLength = 30;
    private final int minLength = 2;

    /**
     * Null or empty input gives error 11, a length outside 2 to 30 gives error 10, and any
     * character outside '!' to '~', spaces included, gives error 11.
     */
    public PinEncoder(String input) throws PinFormatException {
        if (input != null && !input.isEmpty()) {
            if (input.length() >= minLength && input.length() <= maxLength) {
                if (isPrintable(input)) {
                    buildPinBlock(input);
                } else {
                    throw new PinFormatException("Error no : 11 - Invalid PIN String");
                }
            } else {
                throw new PinFormatException("Error no : 10 - Invalid PIN length");
            }
        } else {
            throw new PinFormatException("Error no : 11 - Invalid PIN String");
        }
    }

    private void buildPinBlock(String input) {
        int inputLen = input.length();

        if (inputLen <= 6) {
            blockCount = 1;
        } else {
            // The first block holds the 4 header nibbles plus 6 characters, and each later block
            // holds 8 more: 7 characters need 2 blocks, 15 need 3, and 30 need 4, which fills all
            // 64 nibbles.
            blockCount = ((inputLen - 7) / 8) + 2;
        }

        encodedLength = blockCount * 16;
        encodedPin = new byte[encodedLength];

        Arrays.fill(encodedPin, (byte) 15);

        // For "abc" the single block is C,1,0,3,6,1,6,2,6,3 followed by six F nibbles.
        encodedPin[0] = 12;
        encodedPin[1] = (byte) Character.digit('1', 16);

        // Both branches write the length as two hex digits; for example, 20 becomes 1, 4.
        if (inputLen <= 15) {
            encodedPin[2] = 0;
            encodedPin[3] = (byte) inputLen;
        } else {
            if (inputLen >= 16 && inputLen <= 30) {
                String lengthString = Integer.toHexString(inputLen);
                encodedPin[2] = (byte) Character.digit(lengthString.charAt(0), 16);
                encodedPin[3] = (byte) Character.digit(lengthString.charAt(1), 16);
            }
        }

        byte[] charBytes = encodeChars(input);
        System.arraycopy(charBytes, 0, encodedPin, 4, charBytes.length);
    }

    private boolean isPrintable(String s) {
        for (char c : s.toCharArray()) {
            if (c < '!' || c > '~') {
                return false;
            }
        }

        return true;
    }

    private byte[] encodeChars(String input) {
        byte[] charBytes = new byte[input.length() * 2];
        int index = 0;

        for (int i = 0; i < input.length(); i++) {
            char ch = input.charAt(i);
            // Validated characters lie in 0x21 to 0x7E, so each one yields exactly two hex digits.
            String hexString = (ch < 16 ? "0" : "") + Integer.toHexString(ch);
            charBytes[index++] = (byte) Character.digit(hexString.charAt(0), 16);
            charBytes[index++] = (byte) Character.digit(hexString.charAt(1), 16);
        }

        return charBytes;
    }

    /**
     * Returns the internal array itself.
     */
    public byte[] getEncodedPin() {
        return encodedPin;
    }

    public int getEncodedLength() {
        return encodedLength;
    }

}
