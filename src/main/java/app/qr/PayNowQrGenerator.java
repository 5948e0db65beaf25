package app.qr;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import app.fps.payload.PayNowPayload;
import app.qrrender.DrawableLogo;
import app.qrrender.QrRenderer;
import com.google.zxing.WriterException;

/**
 * Encodes a PayNowPayload and renders it in one colour with a logo, reporting through a callback.
 */
public class PayNowQrGenerator {
    private final QrRenderer renderer;
    private final int color;

    private PayNowQrGenerator(PayNowQrBuilder builder) {
        // The margin is the bitmap size and the logo size bounds the logo, as in QrGenerator.
        this.renderer = new QrRenderer.Builder(builder.context)
                .setSize(builder.width, builder.height)
                .setLogo(builder.logo)
                .setOffset(builder.logoWidth, builder.logoHeight)
                .build();
        this.color = builder.color;
    }

    /**
     * Runs on the calling thread. A null payload throws at once; a null callback discards the
     * result.
     */
    public void generate(PayNowPayload payload, PayNowQrCallback callback) {
        if (payload == null) {
            throw new NullPointerException("PayNowPayload should not be null");
        }
        String text;
        Bitmap qrCode;
        try {
            text = payload.encode();
            qrCode = recolor(renderer.render(text));
        } catch (IllegalStateException | WriterException e) {
            if (callback != null) {
                callback.onError(new QrImageError(e.getMessage()));
            }
            return;
        }
        if (callback != null) {
            callback.onSuccess(text, qrCode);
        }
    }

    // The renderer draws dark modules black; they take the chosen colour. Black pixels of the
    // logo change with them.
    private Bitmap recolor(Bitmap bitmap) {
        if (color == Color.BLACK) {
            return bitmap;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            if (pixels[i] == Color.BLACK) {
                pixels[i] = color;
            }
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    public static class PayNowQrBuilder {
        private final Context context;
        private int width;
        private int height;
        private DrawableLogo logo;
        private int logoWidth;
        private int logoHeight;
        private int color = Color.BLACK;

        public PayNowQrBuilder(Context context) {
            this.context = context;
        }

        public PayNowQrBuilder setMargin(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public PayNowQrBuilder setLogo(DrawableLogo logo) {
            this.logo = logo;
            return this;
        }

        public PayNowQrBuilder setLogoSize(int width, int height) {
            this.logoWidth = width;
            this.logoHeight = height;
            return this;
        }

        public PayNowQrBuilder setColor(int color) {
            this.color = color;
            return this;
        }

        public PayNowQrGenerator build() {
            return new PayNowQrGenerator(this);
        }
    }

    public interface PayNowQrCallback {
        void onSuccess(String payload, Bitmap qrCode);
        void onError(QrImageError error);
    }
}
