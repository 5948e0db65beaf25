/*
 * Runs one PIN-processing pass. configure stores the key length, chat and certificate date in
 * static fields and marks this instance ready. runPace then encodes the PIN, builds the padded
 * message, hands it to CryptoSession and keeps the nonce and MAC as hex for the getters. The
 * outcome is an int: 0 on success, otherwise a fixed code or the number embedded in an exception
 * message.
 */
package pace.pin;

import pace.pin.Hasher.HashAlgorithm;

public class PaceSession {
    /**
     * These fields are static, so every session shares them. PinMessageBuilder reads keyLength in
     * its static initializer, so configure must run before that class is first used.
     */
    public static int keyLength;
    public static String chat;
    public static String certificateDate;

    protected boolean initialized = false;
    private String mac = "";
    private String nonceHex = "";

    /**
     * Writes one byte per hex digit (a value from 0 to 15, not packed pairs) starting at
     * buffer[offset]. Returns 1 at the first non-hex character, with earlier digits already
     * written, and 0 otherwise.
     */
    public static int hexToBytes(String hexString, byte[] buffer, int offset) {
        int errorCode = 0;
        int characterCount = 0;

        // Convert each hex character in the string to a byte
        for (int i = 0; i < hexString.length(); i++) {
            if (Character.digit(hexString.charAt(i), 16) == -1) {
                errorCode = 1;
                break;
            }

            int hexValue = Character.digit(hexString.charAt(i), 16);
            if (hexValue == -1) {
                errorCode = 1;
                break;
            }

            buffer[characterCount + offset] = (byte) hexValue;
            characterCount++;
        }

        return errorCode;
    }
    /**
     * Reads the two characters after "Error no : ": "Error no : 31 Invalid PIN message length"
     * gives 31. It also echoes the message to standard output.
     */
    private int parseErrorCode(String input) {
        int errorCode = Integer.parseInt(
                input.substring(
                        input.indexOf("Error no : ") + 11,
                        input.indexOf("Error no : ") + 13));
        System.out.println(input);
        return errorCode;
    }

public int runPace(String pin1, String constraint, HashAlgorithm hashAlgorithm) {
    if (!initialized) {
        return 42;
    }

    if (hashAlgorithm == null) {
        return 27;
    }

    // Codes returned before any work: 42 when not configured, 27 when there is no algorithm, and
    // 41 when the key length is below 112 for SHA-384 or below 144 for SHA-512.
    if ((hashAlgorithm == HashAlgorithm.SHA2_384 && keyLength < 112) || (hashAlgorithm == HashAlgorithm.SHA2_512 && keyLength < 144)) {
        return 41;
    }

    try {
        final PinEncoder encoder = new PinEncoder(pin1);
        final PinMessage pinMessage = new PinMessage(encoder, constraint, hashAlgorithm);

        final PinMessageBuilder pinMessageOutput = new PinMessageBuilder(pinMessage, hashAlgorithm);

        // nonceHex is set before CryptoSession runs, so a later failure leaves the new nonce
        // beside the previous MAC.
        this.nonceHex = pinMessageOutput.getNonceHex();

        final CryptoSession cryptoOutput = new CryptoSession(pinMessageOutput);

        byte[] macRawBytes = cryptoOutput.getMacBytes();

        this.mac = HexUtil.toHexString(macRawBytes);

        return  0;

    } catch (PinFormatException e) {
        return parseErrorCode(e.getMessage());
    } catch (PaceProtocolException e) {
        return parseErrorCode(e.getMessage());
    } catch (PaceStepException e) {
        return parseErrorCode(e.getMessage());
    } catch (InvalidPinException e) {
        return parseErrorCode(e.getMessage());
    }
}
    public String getNonceHex() {
        return this.nonceHex;
    }

    public String getMac() {
        return this.mac;
    }

    public void configure(int keyLength, String chatValue, String certificateDateValue) {
        PaceSession.keyLength = keyLength;
        PaceSession.chat = chatValue;
        PaceSession.certificateDate = certificateDateValue;
        this.initialized = true;
    }
}
