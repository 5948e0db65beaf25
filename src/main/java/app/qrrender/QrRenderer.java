package app.qrrender;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * Draws a payload as a QR code bitmap with an optional logo in its middle. The code uses the
 * highest error correction, so the logo, at most a fifth of the code wide, leaves it readable.
 */
public class QrRenderer {
    private final Context context;
    private final int width;
    private final int height;
    private final DrawableLogo logo;
    private final int offsetX;
    private final int offsetY;
    private final int moduleSize;

    private QrRenderer(Builder builder) {
        this.context = builder.context;
        this.width = builder.width;
        this.height = builder.height;
        this.logo = builder.logo;
        this.offsetX = builder.offsetX;
        this.offsetY = builder.offsetY;
        this.moduleSize = builder.moduleSize;
    }

    public Bitmap render(String payload) throws WriterException {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // The module size, when set, is the quiet zone in modules around the code.
        if (moduleSize > 0) {
            hints.put(EncodeHintType.MARGIN, moduleSize);
        }
        BitMatrix matrix = new QRCodeWriter().encode(payload, BarcodeFormat.QR_CODE, width, height, hints);
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

        Drawable drawable = logo == null ? null : logo.load(context);
        if (drawable != null) {
            // The offset bounds the logo's box; it never grows past a fifth of the code.
            int logoWidth = Math.min(offsetX > 0 ? offsetX : width, width / 5);
            int logoHeight = Math.min(offsetY > 0 ? offsetY : height, height / 5);
            int left = (width - logoWidth) / 2;
            int top = (height - logoHeight) / 2;
            drawable.setBounds(left, top, left + logoWidth, top + logoHeight);
            drawable.draw(new Canvas(bitmap));
        }
        return bitmap;
    }

    public static class Builder {
        private final Context context;
        private int width;
        private int height;
        private DrawableLogo logo;
        private int offsetX;
        private int offsetY;
        private int moduleSize;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setLogo(DrawableLogo logo) {
            this.logo = logo;
            return this;
        }

        public Builder setOffset(int x, int y) {
            this.offsetX = x;
            this.offsetY = y;
            return this;
        }

        public Builder setModuleSize(int moduleSize) {
            this.moduleSize = moduleSize;
            return this;
        }

        public QrRenderer build() {
            return new QrRenderer(this);
        }
    }
}
