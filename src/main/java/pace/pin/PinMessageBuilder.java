/*
 * Turns an encoded PIN message into a padded message of keyLength bytes, working throughout on
 * nibble arrays. The constructor sets the hash length and size limits for the chosen algorithm.
 * buildMessage then fills a data block with the hash of a fresh random nonce, zero padding, a 0x01
 * marker and the PIN data. It masks that block with hash output derived from a random seed, masks
 * the seed with output derived from the masked block, and joins a zero byte, the masked seed and
 * the masked block.
 */
package pace.pin;

import pace.pin.Hasher.HashAlgorithm;

import java.security.SecureRandom;
import java.util.Arrays;

public class PinMessageBuilder {

    /**
     * These sizes are static and shared by all instances. Each constructor overwrites hashLength,
     * maxPinBytes and dataBytes, while modulusBytes keeps the value computed when the class loads.
     */
    private static int modulusBytes;
    private static int maxPinBytes;
    private static int dataBytes;

    private int resultCode;
    private byte[] nonce = new byte[32];

    private static int hashLength = 20;
    private String nonceHex;
    private byte[] message;

    static {
        // Runs once, when the class first loads, reading PaceSession.keyLength at that moment. The
        // defaults match SHA-1, whose hash length is 20.
        int keyLength = PaceSession.keyLength;
        maxPinBytes = keyLength - 42;
        modulusBytes = keyLength - 1;
        dataBytes = keyLength - 21;
    }


    /**
     * Any algorithm other than the five, including null, throws error 27. For keyLength 256 with
     * SHA-256: modulusBytes is 255, dataBytes 223 and maxPinBytes 190.
     */
    public PinMessageBuilder(PinMessage pinMessage, HashAlgorithm hashAlgorithm) throws InvalidPinException {

        if (hashAlgorithm == HashAlgorithm.SHA1) {

            hashLength = 20;
            maxPinBytes = PaceSession.keyLength - 42;
            dataBytes = modulusBytes - hashLength;

        } else {
            if (hashAlgorithm == HashAlgorithm.SHA2_224) {
                hashLength = 28;
                maxPinBytes = PaceSession.keyLength - 58;
                dataBytes = modulusBytes - hashLength;
            } else {
                if (hashAlgorithm == HashAlgorithm.SHA2_256) {
                    hashLength = 32;
                    maxPinBytes = PaceSession.keyLength - 66;
                    dataBytes = modulusBytes - hashLength;
                } else {
                    if (hashAlgorithm == HashAlgorithm.SHA2_384) {
                        hashLength = 48;
                        maxPinBytes = PaceSession.keyLength - 98;
                        dataBytes = modulusBytes - hashLength;
                    } else {

                        if (hashAlgorithm == HashAlgorithm.SHA2_512) {
                            hashLength = 64;
                            maxPinBytes = PaceSession.keyLength - 130;
                            dataBytes = modulusBytes - hashLength;
                        }

                        else throw new InvalidPinException("Error No: 27 Invalid Hash Algorithm ");
                    }
                }
            }
        }
        message = buildMessage(pinMessage, hashAlgorithm);
        nonceHex = HexUtil.toHexString(nonce);
    }

    /**
     * Returns eight zeroed entries with value at byteIndex; deriveBlocks treats them as nibbles.
     */
    private byte[] encodeCounter(int value, int byteIndex) {
        byte[] array = new byte[8];
        Arrays.fill(array, (byte) 0);
        array[byteIndex] = (byte) value;
        return array;
    }

    /**
     * Fills nibbleCount nibbles of derivedNibbles by hashing the seed followed by a counter for
     * blocks 0, 1 and so on, then concatenating the hash nibbles. Once joined, the counter adds
     * four bytes to the hashed input, with the block index in its last nibble.
     */
    private void deriveBlocks(byte[] hashNibbles, byte[] derivedNibbles, int nibbleCount, HashAlgorithm algorithm) {
        int hashNibbleCount = hashNibbles.length;
        // For 470 nibbles with hashLength 20, blocks hold 40 nibbles: 11 full blocks plus a
        // remainder of 30 make 12 blocks, and the last copies 30 nibbles at offset 440.
        int blockCount = nibbleCount / (hashLength * 2);
        int remainder = nibbleCount - blockCount * hashLength * 2;

        if (remainder > 0) {
            blockCount++;
        }

        int defaultBlockSize = hashLength * 2;
        byte[] concatBuffer = new byte[hashNibbleCount + 8];

        for (int blockIndex = 0; blockIndex < blockCount; blockIndex++) {
            byte[] counterBlock = encodeCounter(blockIndex, 7);
            System.arraycopy(hashNibbles, 0, concatBuffer, 0, hashNibbleCount);
            System.arraycopy(counterBlock, 0, concatBuffer, hashNibbleCount, counterBlock.length);

            Hasher hasher = new Hasher(algorithm);
            byte[] derivedBlock = hasher.hashNibbles(HexUtil.joinNibbles(concatBuffer));

            int writeOffset = hashLength * blockIndex * 2;
            int copySize = defaultBlockSize;

            if (blockIndex == blockCount - 1 && remainder > 0) {
                copySize = remainder;
            }

            System.arraycopy(derivedBlock, 0, derivedNibbles, writeOffset, copySize);
        }
    }


    private byte[] buildMessage(PinMessage pinMessage, HashAlgorithm hashAlgorithm) throws InvalidPinException {
        byte[] prepared =              new byte[dataBytes * 2];

        byte[] randomSeed =            new byte[dataBytes * 2];

        byte[] xorResult =             new byte[dataBytes * 2];

        byte[] canonicalEncoding =     new byte[hashLength * 2];

        byte[] g =                     new byte[hashLength * 2];

        byte[] seedXorG =              new byte[hashLength * 2];

        if (pinMessage != null) {

            int pinMessageHalfLen = pinMessage.getDataLength() / 2;

            // PIN data must be between 17 and maxPinBytes bytes long. maxPinBytes equals keyLength
            // - 2*hashLength - 2, which keeps the zero padding from going negative.
            if (pinMessageHalfLen < 17 || pinMessageHalfLen > maxPinBytes) {
                throw new InvalidPinException("Error no : 31 Invalid PIN message length");
            } else {

                // The 16-byte nonce replaces the 32-byte initial array, so nonceHex is 32 hex
                // characters; its hash fills the first hashLength bytes of the data block.
                byte[] newArray = new byte[16];
                new SecureRandom().nextBytes(newArray);
                nonce = newArray;

                Hasher hasher = new Hasher(hashAlgorithm);
                byte[] nonceHash = hasher.hashNibbles(nonce);
                Arrays.fill(prepared, (byte) 0);

                System.arraycopy(nonceHash, 0, prepared, 0, hashLength * 2);

                // Places the 0x01 marker so that the PIN data ends exactly at the end of the
                // block. With keyLength 256, SHA-256 and 17 data bytes, npos is 410 and the data
                // fills nibbles 412 to 445 of 446.
                int npos = (hashLength * 2) + (((dataBytes - hashLength - pinMessageHalfLen) - 1) * 2);
                prepared[npos] = 0;
                prepared[npos + 1] = 1;

                System.arraycopy(pinMessage.getData(), 0, prepared, npos + 2, pinMessage.getDataLength());


                SecureRandom secureRandom = new SecureRandom();
                byte[] randomData = new byte[hashLength];
                secureRandom.nextBytes(randomData);
                byte[] randomDataNibbles = HexUtil.splitNibbles(randomData);

                // The data block's mask comes from the random seed, and the seed's mask comes from
                // the masked block, so these steps must run in this order.
                deriveBlocks(randomDataNibbles, randomSeed, dataBytes * 2, hashAlgorithm);

                xorInto(prepared, randomSeed, xorResult);

                deriveBlocks(xorResult, g, hashLength * 2, hashAlgorithm);

                xorInto(randomDataNibbles, g, seedXorG);

                // The message has 2*modulusBytes + 2 nibbles: a zero byte, then hashLength bytes
                // of masked seed, then dataBytes bytes of masked block.
                byte[] message = new byte[(modulusBytes * 2) + 2];

                message[0] = 0;
                message[1] = 0;

                System.arraycopy(seedXorG, 0, message, 2, hashLength * 2);

                System.arraycopy(xorResult, 0, message, (hashLength * 2) + 2, dataBytes * 2);

                return message;
            }
        } else {
            throw new InvalidPinException("Error no : 30 - Invalid PIN Message");
        }
    }

    /**
     * Loops over left's length, so right and out must be at least that long.
     */
    private void xorInto(byte[] left, byte[] right, byte[] out) {

        int n = left.length;

        for (int i = 0; i < n; i++) {

            out[i] =
                    (byte) (left[i] ^ right[i]);
        }
    }

    public byte[] getMessage() {
        return message;
    }

    public String getNonceHex() {
        return nonceHex;
    }

    public int getResultCode() {
        return resultCode;
    }

}
