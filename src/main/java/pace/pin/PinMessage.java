package pace.pin;

import pace.pin.Hasher.HashAlgorithm;

import java.nio.charset.StandardCharsets;

/**
 * The PIN message as nibbles: the encoded PIN, the constraint's hex digits, then the hash of chat,
 * a zero byte and certificateDate. Example: a 6-character PIN, constraint "0102" and SHA-256 give
 * 16 + 4 + 64 = 84 nibbles.
 */
public class PinMessage {

    private byte[] data;

    /**
     * Code 32 for a null, empty or non-hex constraint, 33 for an odd digit count, 34 before chat
     * and certificateDate are set, 35 when the digest is unavailable.
     */
    public PinMessage(PinEncoder encoder, String constraint, HashAlgorithm algorithm)
            throws PaceProtocolException, PaceStepException {
        if (constraint == null || constraint.isEmpty()) {
            throw new PaceProtocolException("Error no : 32 - Invalid constraint");
        }

        // PinMessageBuilder copies getDataLength() nibbles into getDataLength() / 2 bytes of room,
        // so the total must be even; the PIN block and the hash always are.
        if (constraint.length() % 2 != 0) {
            throw new PaceProtocolException("Error no : 33 - Odd constraint length");
        }

        if (PaceSession.chat == null || PaceSession.certificateDate == null) {
            throw new PaceProtocolException("Error no : 34 - Missing chat or certificate date");
        }

        byte[] constraintNibbles = new byte[constraint.length()];
        if (PaceSession.hexToBytes(constraint, constraintNibbles, 0) != 0) {
            throw new PaceProtocolException("Error no : 32 - Invalid constraint");
        }

        byte[] sessionHash = new Hasher(algorithm).hashNibbles(sessionBytes());
        if (sessionHash == null) {
            throw new PaceStepException("Error no : 35 - Hash step failed");
        }

        byte[] pin = encoder.getEncodedPin();
        int pinLength = encoder.getEncodedLength();

        data = new byte[pinLength + constraintNibbles.length + sessionHash.length];
        System.arraycopy(pin, 0, data, 0, pinLength);
        System.arraycopy(constraintNibbles, 0, data, pinLength, constraintNibbles.length);
        System.arraycopy(sessionHash, 0, data, pinLength + constraintNibbles.length, sessionHash.length);
    }

    /**
     * chat and certificateDate as UTF-8 with a zero byte between, so "ab" + "c" differs from
     * "a" + "bc". CryptoSession keys its MAC with the same bytes.
     */
    static byte[] sessionBytes() {
        byte[] chat = PaceSession.chat.getBytes(StandardCharsets.UTF_8);
        byte[] date = PaceSession.certificateDate.getBytes(StandardCharsets.UTF_8);

        byte[] result = new byte[chat.length + 1 + date.length];
        System.arraycopy(chat, 0, result, 0, chat.length);
        result[chat.length] = 0;
        System.arraycopy(date, 0, result, chat.length + 1, date.length);

        return result;
    }

    public byte[] getData() {
        return data;
    }

    public int getDataLength() {
        return data.length;
    }
}
