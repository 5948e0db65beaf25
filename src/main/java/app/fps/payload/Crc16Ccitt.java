/*
 * Computes a 16-bit checksum over a string's bytes in the platform default charset, feeding each
 * byte most significant bit first.
 */
package app.fps.payload;

abstract class Crc16Ccitt {

    // Bitwise CRC-16 with polynomial 0x1021 and initial value 0xFFFF.
    public static int crc16(final String str) {
        int crc = 65535;

        for (byte b : str.getBytes()) {
            for (int i = 0; i < 8; i++) {
                boolean bit = ((b >> (7 - i)) & 1) == 1;
                boolean c15 = (crc >> 15 & 1) == 1;
                // Bits above 15 build up unmasked but never affect the low 16 bits; the final mask
                // drops them.
                crc <<= 1;
                if (c15 ^ bit) {
                    crc ^= 0x1021;
                }
            }
        }

        return crc &= 0xffff;
    }
}
