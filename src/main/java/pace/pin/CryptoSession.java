package pace.pin;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * HMAC-SHA256 over the builder's message packed into bytes, keyed by chat, a zero byte and
 * certificateDate. The MAC is always 32 bytes, whatever hash built the message.
 */
public class CryptoSession {

    private byte[] macBytes;

    /**
     * Code 34 before chat and certificateDate are set, 36 when the MAC cannot be computed.
     */
    public CryptoSession(PinMessageBuilder builder) throws PaceProtocolException, PaceStepException {
        if (PaceSession.chat == null || PaceSession.certificateDate == null) {
            throw new PaceProtocolException("Error no : 34 - Missing chat or certificate date");
        }

        byte[] message = builder.getMessage();
        if (message == null) {
            throw new PaceStepException("Error no : 36 - MAC step failed");
        }

        try {
            // The key is never empty: it holds at least the separator byte.
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(PinMessage.sessionBytes(), "HmacSHA256"));
            macBytes = mac.doFinal(HexUtil.joinNibbles(message));
        } catch (Exception e) {
            throw new PaceStepException("Error no : 36 - MAC step failed");
        }
    }

    public byte[] getMacBytes() {
        return macBytes;
    }
}
