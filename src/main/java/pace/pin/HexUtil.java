/*
 * Static conversions between bytes, uppercase hex text and nibble arrays that hold one 4-bit value
 * per byte. splitNibbles and joinNibbles are inverses for nibble values 0 to 15.
 */
package pace.pin;

public abstract class HexUtil {

    /**
     * Two uppercase digits per byte: {0x1F, (byte) 0xA0} yields "1FA0".
     */
    public static String toHexString(byte[] data) {
        StringBuffer buffer = new StringBuffer();
        int length = data.length;

        for (int i = 0; i < length; i++) {
            buffer.append(Character.toUpperCase(Character.forDigit((data[i] & 240) >> 4, 16)));
            buffer.append(Character.toUpperCase(Character.forDigit(data[i] & 15, 16)));
        }

        return new String(buffer);
    }

    public static byte[] splitNibbles(byte[] bytes) {
        byte[] nibbleArray = new byte[bytes.length * 2];

        int index = 0;
        for (byte b : bytes) {
            nibbleArray[index++] = (byte) ((b & 0xF0) >> 4);
            nibbleArray[index++] = (byte) (b & 0x0F);
        }

        return nibbleArray;
    }

    /**
     * Expects an even length, since an odd length throws at nibbleArray[i + 1]. A second-position
     * value above 15 spills into the high nibble of the joined byte.
     */
    public static byte[] joinNibbles(byte[] nibbleArray) {
        byte[] bytes = new byte[nibbleArray.length / 2];

        int byteIndex = 0;
        for (int i = 0; i < nibbleArray.length; i += 2, byteIndex++) {
            bytes[byteIndex] = (byte) ((nibbleArray[i] << 4) | nibbleArray[i + 1]);
        }

        return bytes;
    }
}
