// Stand-in for the merchant gateway server: a small QR code encoder (byte mode, level M, versions 1 to 10, mask 0) drawn as PNG.
package stubserver;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.imageio.ImageIO;

/** ISO/IEC 18004 QR code of up to 213 bytes of text, as a Base64 PNG (8 px a module, 4-module quiet zone). */
final class QrCode {
    // Level M, versions 1..10: error correction codewords per block and number of blocks.
    private static final int[] ECC = {10, 16, 26, 18, 24, 16, 18, 22, 22, 26};
    private static final int[] BLOCKS = {1, 1, 1, 2, 2, 4, 4, 4, 5, 5};

    private QrCode() {
    }

    static String pngBase64(String text) {
        byte[] in = text.getBytes(StandardCharsets.UTF_8);
        for (int v = 1; v <= 10; v++) {
            int raw = rawModules(v) / 8;
            byte[] data = new byte[raw - ECC[v - 1] * BLOCKS[v - 1]];
            // Mode 0100, length, bytes and terminator 0000 end on a byte boundary; 0xEC/0x11 pad the rest.
            String hex = "4" + String.format(v < 10 ? "%02X" : "%04X", in.length) + java.util.HexFormat.of().formatHex(in) + "0";
            if (hex.length() / 2 <= data.length) {
                for (int i = 0; i < data.length; i++) {
                    data[i] = (byte) (2 * i < hex.length() ? Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16) : (i - hex.length() / 2) % 2 == 0 ? 0xEC : 0x11);
                }
                return png(draw(v, interleave(v, data, raw)));
            }
        }
        throw new IllegalArgumentException("Text too long for a version 10 QR code");
    }

    private static int rawModules(int v) {
        int align = v / 7 + 2;
        return (16 * v + 128) * v + 64 - (v < 2 ? 0 : (25 * align - 10) * align - 55 + (v >= 7 ? 36 : 0));
    }

    /** Splits the data into blocks, appends each block's Reed-Solomon codewords and interleaves them. */
    private static byte[] interleave(int v, byte[] data, int raw) {
        int blocks = BLOCKS[v - 1], eccLen = ECC[v - 1], shortBlocks = blocks - raw % blocks, shortLen = raw / blocks;
        // Generator polynomial of degree eccLen (roots 2^0 .. 2^(eccLen-1)), leading term dropped.
        int[] gen = new int[eccLen];
        gen[eccLen - 1] = 1;
        for (int i = 0, root = 1; i < eccLen; i++, root = mul(root, 2)) {
            for (int j = 0; j < eccLen; j++) {
                gen[j] = mul(gen[j], root) ^ (j + 1 < eccLen ? gen[j + 1] : 0);
            }
        }
        byte[][] all = new byte[blocks][shortLen + 1];
        for (int b = 0, k = 0; b < blocks; b++) {
            int len = shortLen - eccLen + (b < shortBlocks ? 0 : 1);
            System.arraycopy(data, k, all[b], 0, len);
            int[] rem = new int[eccLen];
            for (int n = k; n < k + len; n++) {
                int f = (data[n] & 0xFF) ^ rem[0];
                System.arraycopy(rem, 1, rem, 0, eccLen - 1);
                rem[eccLen - 1] = 0;
                for (int i = 0; i < eccLen; i++) {
                    rem[i] ^= mul(gen[i], f);
                }
            }
            for (int i = 0; i < eccLen; i++) {
                all[b][shortLen + 1 - eccLen + i] = (byte) rem[i];
            }
            k += len;
        }
        byte[] out = new byte[raw];
        for (int i = 0, n = 0; i <= shortLen; i++) {
            for (int b = 0; b < blocks; b++) {
                if (i != shortLen - eccLen || b >= shortBlocks) {
                    out[n++] = all[b][i];
                }
            }
        }
        return out;
    }

    /** Multiplication in GF(2^8) modulo x^8 + x^4 + x^3 + x^2 + 1. */
    private static int mul(int x, int y) {
        int z = 0;
        for (int i = 7; i >= 0; i--) {
            z = (z << 1) ^ ((z >>> 7) * 0x11D) ^ (((y >>> i) & 1) * x);
        }
        return z;
    }

    /** The module matrix: function patterns, codewords in the zigzag, mask 0, format and version bits. */
    private static boolean[][] draw(int v, byte[] codewords) {
        int size = 17 + 4 * v;
        boolean[][] dark = new boolean[size][size];
        boolean[][] fn = new boolean[size][size];
        for (int i = 0; i < size; i++) {
            set(dark, fn, 6, i, i % 2 == 0);
            set(dark, fn, i, 6, i % 2 == 0);
        }
        for (int[] f : new int[][]{{3, 3}, {size - 4, 3}, {3, size - 4}}) {
            for (int dy = -4; dy <= 4; dy++) {
                for (int dx = -4; dx <= 4; dx++) {
                    int d = Math.max(Math.abs(dx), Math.abs(dy));
                    if (f[0] + dx >= 0 && f[0] + dx < size && f[1] + dy >= 0 && f[1] + dy < size) {
                        set(dark, fn, f[0] + dx, f[1] + dy, d != 2 && d != 4);
                    }
                }
            }
        }
        int n = v < 2 ? 0 : v / 7 + 2;
        int step = n == 0 ? 0 : (v * 4 + n * 2 + 1) / (n * 2 - 2) * 2;
        for (int i = 0; i < n; i++) {
            for (int j = 0; j < n; j++) {
                int x = i == 0 ? 6 : size - 7 - (n - 1 - i) * step;
                int y = j == 0 ? 6 : size - 7 - (n - 1 - j) * step;
                boolean finder = i == 0 && j == 0 || i == 0 && j == n - 1 || i == n - 1 && j == 0;
                for (int d = 0; d < 25 && !finder; d++) {
                    set(dark, fn, x + d % 5 - 2, y + d / 5 - 2, Math.max(Math.abs(d % 5 - 2), Math.abs(d / 5 - 2)) != 1);
                }
            }
        }
        // Format bits: level M (00), mask 0 (000), BCH(15,5), XOR 0x5412; dark module beside.
        int format = 0x5412 ^ bch(0, 10, 0x537);
        for (int i = 0; i < 15; i++) {
            boolean b = ((format >>> i) & 1) != 0;
            set(dark, fn, 8, i < 6 ? i : i < 8 ? i + 1 : size - 15 + i, b);
            set(dark, fn, i < 8 ? size - 1 - i : i == 8 ? 7 : 14 - i, 8, b);
        }
        set(dark, fn, 8, size - 8, true);
        if (v >= 7) {
            int bits = v << 12 | bch(v, 12, 0x1F25);
            for (int i = 0; i < 18; i++) {
                set(dark, fn, size - 11 + i % 3, i / 3, ((bits >>> i) & 1) != 0);
                set(dark, fn, i / 3, size - 11 + i % 3, ((bits >>> i) & 1) != 0);
            }
        }
        int bit = 0;
        for (int right = size - 1; right >= 1; right -= 2) {
            right = right == 6 ? 5 : right;
            for (int vert = 0; vert < size; vert++) {
                for (int j = 0; j < 2; j++) {
                    int x = right - j;
                    int y = ((right + 1) & 2) == 0 ? size - 1 - vert : vert;
                    if (!fn[y][x]) {
                        boolean on = bit < codewords.length * 8 && ((codewords[bit >>> 3] >>> (7 - (bit & 7))) & 1) != 0;
                        dark[y][x] = on ^ (x + y) % 2 == 0;
                        bit++;
                    }
                }
            }
        }
        return dark;
    }

    /** The remainder of value * x^shift divided by poly (the BCH check bits). */
    private static int bch(int value, int shift, int poly) {
        int rem = value;
        for (int i = 0; i < shift; i++) {
            rem = (rem << 1) ^ ((rem >>> shift - 1) * poly);
        }
        return rem;
    }

    private static void set(boolean[][] dark, boolean[][] fn, int x, int y, boolean on) {
        dark[y][x] = on;
        fn[y][x] = true;
    }

    private static String png(boolean[][] dark) {
        int size = dark.length;
        int px = (size + 8) * 8;
        BufferedImage img = new BufferedImage(px, px, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < px; y++) {
            for (int x = 0; x < px; x++) {
                int mx = x / 8 - 4;
                int my = y / 8 - 4;
                img.setRGB(x, y, mx >= 0 && my >= 0 && mx < size && my < size && dark[my][mx] ? 0 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }
}
