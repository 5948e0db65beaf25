/*
 * Validates an FpsPayload for the configured mode, encodes it as a payload string and renders that
 * string as a QR bitmap, reporting the result through QrGeneratorCallback. QrGeneratorBuilder
 * collects the context, mode, size, logo and offset, and build creates the QrRenderer once in the
 * constructor, so those settings are fixed for the generator's lifetime. generate runs the
 * validator first. Only a valid result is encoded and rendered; an invalid one is turned into a
 * ValidationError with text from ErrorMessages.
 */
package app.qr;

import android.content.Context;
import android.graphics.Bitmap;

import app.fps.constants.PayeeEvent;
import app.qrrender.DrawableLogo;
import app.qrrender.QrRenderer;
import app.fps.payload.FpsPayloadBuilder;
import app.fps.model.FpsPayload;
import app.payment.validation.PaymentRequestValidator;
import app.payment.validation.ValidationBase;
import com.google.zxing.WriterException;

public class QrGenerator {
    private Context context;
    private PayeeEvent mode;
    private QrRenderer renderer;
    private int width;
    private int height;
    private DrawableLogo errorLevel;
    private int offsetX;
    private int offsetY;
    private int moduleSize;

    private QrGenerator (QrGeneratorBuilder builder) {
        this.context = builder.context;
        this.mode = builder.mode;
        // Width and height come from the builder's setMargin values; if setMargin is not called
        // they stay 0.
        this.width = builder.marginX;
        this.height = builder.marginY;
        // errorLevel holds the DrawableLogo that buildRenderer passes to setLogo.
        this.errorLevel = builder.errorLevel;
        this.offsetX = builder.offsetX;
        this.offsetY = builder.offsetY;
        this.moduleSize = builder.moduleSize;

        buildRenderer();
    }

    private void buildRenderer() {
        renderer = new QrRenderer.Builder(context)
                .setSize(width, height)
                .setLogo(errorLevel)
                .setOffset(offsetX, offsetY)
                .setModuleSize(moduleSize)
                .build();
    }

    public void generate(FpsPayload hkqrObj, QrGeneratorCallback callback) {
        // A null payload throws at once, before validation; a null callback only means the result
        // is not reported.
        if (hkqrObj == null) {
            throw new NullPointerException("HKQRObj should not be null");
        }
        ValidationBase.ValidationResult result = new PaymentRequestValidator()
                .validate(hkqrObj, mode);

        if (result.valid) {
            FpsPayloadBuilder builder = new FpsPayloadBuilder();
            String payload = builder.encode(hkqrObj, mode);

            Bitmap qrCode = null;
            try {
                // A WriterException is printed and swallowed, so onSuccess still runs with a null
                // bitmap and callers must handle that.
                qrCode = renderer.render(payload);
            } catch (WriterException e) {
                e.printStackTrace();
            }

            if (callback != null) {
                callback.onSuccess(payload, qrCode);
            }
        } else {
            // The code from the validator selects the message; codes that ErrorMessages does not
            // list get "Unknown error".
            ValidationError validationError = new ValidationError(result.code, ErrorMessages.errorMessage(result.code));
            if (callback != null) {
                callback.onError(validationError);
            }
        }
    }

    public static class QrGeneratorBuilder {
        private Context context;
        private PayeeEvent mode;
        private int marginX;
        private int marginY;
        private DrawableLogo errorLevel;
        private int offsetX;
        private int offsetY;
        private int moduleSize;

        public QrGeneratorBuilder(Context context, PayeeEvent mode) {
            this.context = context;
            // A null mode falls back to PAYEE_PRESENTED, so validation and encoding always receive
            // a mode.
            this.mode = mode == null ? PayeeEvent.PAYEE_PRESENTED : mode;
        }

        public QrGenerator build() {
            return new QrGenerator(this);
        }

        public QrGeneratorBuilder setErrorLevel(DrawableLogo errorLevel) {
            this.errorLevel = errorLevel;
            return this;
        }

        public QrGeneratorBuilder setOffset(int x, int y) {
            this.offsetX = x;
            this.offsetY = y;
            return this;
        }

        /**
         * These values become the renderer's width and height, not a margin around the code.
         */
        public QrGeneratorBuilder setMargin(int width, int height) {
            this.marginX = width;
            this.marginY = height;
            return this;
        }
    }

    public interface QrGeneratorCallback {
        void onSuccess(String payload, Bitmap qrCode);
        void onError(ValidationError error);
    }
}
