package pace.pin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import pace.pin.Hasher.HashAlgorithm;

/**
 * PinMessageBuilder reads PaceSession.keyLength in a static initializer, so configure runs before
 * any test reaches it.
 */
public class PaceSessionTest {

    private PaceSession session;

    @Before
    public void setUp() {
        session = new PaceSession();
        session.configure(256, "7F4C12060904007F00070301020253050000000004", "20240101");
    }

    @Test
    public void goodPinGivesMacAndNonce() {
        assertEquals(0, session.runPace("123456", "0102", HashAlgorithm.SHA2_256));
        // HMAC-SHA256 is 32 bytes and the nonce 16, as uppercase hex.
        assertTrue(session.getMac(), session.getMac().matches("[0-9A-F]{64}"));
        assertTrue(session.getNonceHex(), session.getNonceHex().matches("[0-9A-F]{32}"));
    }

    @Test
    public void malformedPinGivesEncoderCode() {
        int code = session.runPace("1", "0102", HashAlgorithm.SHA2_256);
        assertNotEquals(0, code);
        assertEquals(10, code);
        assertEquals(11, session.runPace("12 34", "0102", HashAlgorithm.SHA2_256));
        assertEquals("", session.getMac());
    }

    @Test
    public void unconfiguredSessionGives42() {
        assertEquals(42, new PaceSession().runPace("123456", "0102", HashAlgorithm.SHA2_256));
    }
}
