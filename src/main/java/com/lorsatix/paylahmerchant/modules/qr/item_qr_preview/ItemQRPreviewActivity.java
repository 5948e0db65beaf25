/*
 * Decodes one image named by the "fileUri" intent extra and shows it in qrImageView when the
 * screen is created, picking the decoder from the "action" extra. The toolbar title view is bound
 * under the field name deleteTextView, and in this class only a tap on it sets RESULT_OK; the back
 * image calls onBackPressed without setting a result here. Any failure while loading, including a
 * missing "action" extra (which makes action.equals throw), is logged and shown as a toast instead
 * of crashing.
 */
package com.lorsatix.paylahmerchant.modules.qr.item_qr_preview;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.lorsatix.paylahmerchant.R;
import com.lorsatix.paylahmerchant.common.BaseActivity;

import app.sdk.core.LoggerRegistry;

/**
 * Shows one image (an item QR's picture) passed by file URI. Tapping the toolbar title returns
 * RESULT_OK to the caller and closes the screen.
 */
public class ItemQRPreviewActivity extends BaseActivity {

    @BindView(R.id.qrImageView)
    ImageView qrImageView;
    @BindView(R.id.backImageView)
    ImageView backImageView;
    @BindView(R.id.toolbarTitleTextView)
    TextView deleteTextView;

    private void loadImage() {
        try {
            Bitmap image = null;
            Uri imgUri = Uri.parse(getIntent().getStringExtra("fileUri"));
            String action = getIntent().getStringExtra("action");
            // A "camera" URI is read by its file path through loadRotatedBitmap, and every other
            // action decodes straight from the URI.
            if (action.equals("camera")) {
                image = loadRotatedBitmap(imgUri.getPath());
            } else if (action.equals("QrDetailFragment")) {
                // An invisible view takes no clicks, so when this screen is opened from
                // QrDetailFragment it cannot return RESULT_OK.
                deleteTextView.setVisibility(View.INVISIBLE);
                image = loadBitmapFromUri(imgUri);

            } else {
                image = loadBitmapFromUri(imgUri);
            }

            qrImageView.setImageBitmap(image);
        } catch (Exception e) {
            LoggerRegistry.getLogger().error(e);
            Toast.makeText(this, "Failed to load image.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(final View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.backImageView:
                onBackPressed();
                break;
            // deleteTextView is bound to the toolbar title view
            case R.id.toolbarTitleTextView:
                setResult(RESULT_OK);
                onBackPressed();
            default:
                break;
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_qrpreview);

        backImageView.setOnClickListener(this);
        deleteTextView.setOnClickListener(this);
        loadImage();
    }
}
