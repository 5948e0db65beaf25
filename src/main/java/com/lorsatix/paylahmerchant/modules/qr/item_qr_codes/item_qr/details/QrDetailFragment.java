/*
 * Shows the details of one item QR code (amount, name, description and an optional picture) and
 * offers sharing. onCreateView binds the views, styles them, sets the click listeners and fills
 * the texts from the "qr_info" argument set by newInstance. When the QR info names a document,
 * populateDetails sizes the image view and calls loadItemImage. That method posts a request built
 * from the device, user and store info and, on success, decodes the returned image, stores it in
 * the gallery and shows it. The gallery URI it keeps is what a later tap on the image opens in the
 * preview screen, and failures go to QrDetailErrorListener, which may retry through
 * QrDetailRetryCallback.
 */
package com.lorsatix.paylahmerchant.modules.qr.item_qr_codes.item_qr.details;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import app.api.ApiClient;

import com.lorsatix.paylahmerchant.R;
import com.lorsatix.paylahmerchant.common.BaseActivity;
import com.lorsatix.paylahmerchant.common.BaseFragment;
import com.lorsatix.paylahmerchant.modules.qr.item_qr_preview.ItemQRPreviewActivity;
import com.lorsatix.webapilibrary.model.CommonRequest;
import com.lorsatix.webapilibrary.model.CommonResponse;
import com.lorsatix.webapilibrary.model.QRInfo;
import com.lorsatix.webapilibrary.model.UserInfo;

import app.ui.AppPreferences;
import app.ui.FontUtils;
import app.ui.PaymentUtils;
import app.ui.TextOutput;
import app.ui.TextViewUtils;

import app.sdk.core.DeviceInfo;
import app.sdk.core.LoggerRegistry;

import java.io.ByteArrayOutputStream;

import com.android.volley.Response;

public class QrDetailFragment extends BaseFragment implements TextOutput, View.OnClickListener {
    @BindView(R.id.amountTextView)
    TextView amountTextView;

    /**
     * photoUri and itemBitmap stay null until a load returns status 0.
     */
    Uri photoUri;

    Bitmap itemBitmap;

    @BindView(R.id.itemDescriptionLabelTextView)
    TextView itemDescriptionLabelTextView;

    @BindView(R.id.itemDescriptionTextView)
    TextView itemDescriptionTextView;

    @BindView(R.id.itemImageView)
    ImageView itemImageView;

    @BindView(R.id.itemNameTextView)
    TextView itemNameTextView;

    @BindView(R.id.shareButton)
    Button shareButton;

    private void applyTextStyles() {
        TextViewUtils.decreaseFontSize(this.itemDescriptionLabelTextView);
        TextViewUtils.applyFontSize(this.amountTextView);
        TextViewUtils.applyFontSize(this.itemDescriptionTextView);
        this.shareButton.setTypeface(FontUtils.getTitleTypeface(getActivity()));
    }

    private void applyTypefaces() {
        this.itemNameTextView.setTypeface(FontUtils.getTitleTypeface(getActivity()));
        this.itemDescriptionLabelTextView.setTypeface(FontUtils.getLabelTypeface(getActivity()));
        this.itemDescriptionTextView.setTypeface(FontUtils.getBodyTypeface(getActivity()));
        this.amountTextView.setTypeface(FontUtils.getBodyTypeface(getActivity()));
    }

    /**
     * The QR info goes into the arguments bundle, which the framework keeps when it recreates the
     * fragment. populateDetails reads it back under the same "qr_info" key.
     */
    public static Fragment newInstance(QRInfo qrInfo) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("qr_info", qrInfo);
        QrDetailFragment qrDetailFragment = new QrDetailFragment();
        qrDetailFragment.setArguments(bundle);
        return qrDetailFragment;
    }

    private void populateDetails() {
        QRInfo qrInfo = getArguments().getParcelable("qr_info");
        // A price of -1 means no amount was set, so a placeholder text is shown instead of the
        // value from formatAmountWithSymbol.
        if (qrInfo.price == -1L) {
            this.amountTextView.setText(getActivity().getString(R.string.no_amt_specified));
        } else {
            this.amountTextView.setText(PaymentUtils.formatAmountWithSymbol(qrInfo.getPrice()));
        }
        // TextUtils.isEmpty treats null and "" alike, so either one shows the placeholder text.
        if (TextUtils.isEmpty(qrInfo.itemName)) {
            this.itemNameTextView.setText(getActivity().getString(R.string.no_item_name_specified));
        } else {
            this.itemNameTextView.setText(qrInfo.itemName);
        }
        if (TextUtils.isEmpty(qrInfo.itemDesc)) {
            this.itemDescriptionTextView.setText(getActivity().getString(R.string.no_item_desc_specified));
        } else {
            this.itemDescriptionTextView.setText(qrInfo.itemDesc);
        }
        // The image view is shown and the network load is started only when docName is non-empty.
        // Otherwise the view keeps its layout visibility and no request is made.
        if (!TextUtils.isEmpty(qrInfo.docName)) {
            this.itemImageView.setVisibility(View.VISIBLE);
            // Image height is two thirds of the screen width
            int imageHeight = Double.valueOf(getActivity().getWindowManager().getDefaultDisplay().getWidth() * Double.valueOf("0.6666666666666667").doubleValue()).intValue();
            this.itemImageView.getLayoutParams().height = imageHeight;
            this.itemImageView.getLayoutParams().width = -1;
            loadItemImage(qrInfo.transRefNo, qrInfo.qrId);
        }
    }

    private void setListeners() {
        this.shareButton.setOnClickListener(this);
        this.itemImageView.setOnClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Views must be bound before the styling, the listeners and populateDetails touch them.
        // populateDetails may also start the image load, which later writes to itemImageView.
        View inflate = layoutInflater.inflate(R.layout.fragment_qr_detail, viewGroup, false);
        bindViews(inflate);
        applyTypefaces();
        applyTextStyles();
        setListeners();
        populateDetails();
        return inflate;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // A tap on the image opens the preview only after a successful load has set photoUri, and
        // does nothing before that. The share button asks the hosting activity, cast to
        // BaseActivity, to share the QR code.
        if (id == R.id.itemImageView && this.photoUri != null) {
            Intent intent = new Intent(getActivity(), ItemQRPreviewActivity.class);
            intent.putExtra("fileUri", this.photoUri.toString());
            intent.putExtra("action", "QrDetailFragment");
            startActivity(intent);
        } else if (id == R.id.shareButton) {
            ((BaseActivity) getActivity()).shareQrCode(true);
        }
    }

    final void loadItemImage(String transRefNo, long qrId) {
        // When the network is unavailable, the alert is shown before any progress dialog opens, so
        // there is nothing to dismiss.
        if (!DeviceInfo.getInstance().isNetworkAvailable()) {
            showAlertDialogRes(R.string.err_no_internet_connection_title, R.string.msg_no_internet);
            return;
        }
        showProgressDialogRes(R.string.temp_loading);
        // The request carries only qrId and transRefNo in a fresh QRInfo, plus client info and the
        // saved user id and store id.
        CommonRequest commonRequest = new CommonRequest();
        commonRequest.clientInfo = DeviceInfo.getInstance().buildClientInfo();
        QRInfo qrInfo = new QRInfo();
        qrInfo.qrId = qrId;
        qrInfo.transRefNo = transRefNo;
        commonRequest.qrCodeInfo = qrInfo;
        UserInfo userInfo = new UserInfo();
        userInfo.id = AppPreferences.getInstance().getUserInfo().id;
        userInfo.storeId = AppPreferences.getInstance().getStoreInfo().storeId;
        commonRequest.userInfo = userInfo;
        ApiClient.getInstance().getApiService().getQrImage(commonRequest, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                handleResponse((CommonResponse) response);
            }

            public void handleResponse(CommonResponse commonResponse) {
                LoggerRegistry.getLogger().log("QrDetailFragment:", "onResponse() called with: response = [" + commonResponse + "]");
                // The progress dialog is dismissed before the status checks, so no branch below
                // leaves it open.
                dismissProgressDialog();
                // A null response shows the generic error for code 0, 7001 logs out, and 0 loads
                // the image. Any other status picks its alert title and message by that status.
                if (commonResponse == null) {
                    showAlertDialogRes(PaymentUtils.getErrorTitleResId(0), PaymentUtils.getErrorMessageResId(0));
                } else if (commonResponse.status == 7001) {
                    logoutAndRedirect();
                } else if (commonResponse.status == 0) {
                    // The fragment may have been detached while the request ran. Without an
                    // activity there is no content resolver for the gallery insert, so the result
                    // is dropped.
                    if (getActivity() == null) {
                        return;
                    }
                    // The image arrives as Base64 text in document1 of the response's QR info. It
                    // is decoded to bytes and then to a bitmap, which is kept for the preview and
                    // shown in place.
                    byte[] bytes = Base64.decode(commonResponse.qrCodeInfo.document1, 0);
                    itemBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    photoUri = saveBitmapToGallery(getActivity(), itemBitmap);
                    itemImageView.setImageBitmap(itemBitmap);
                    LoggerRegistry.getLogger().log("QrDetailFragment:", "onResponse: " + photoUri);
                } else {
                    showAlertDialogRes(PaymentUtils.getErrorTitleResId(commonResponse.status), PaymentUtils.getErrorMessageResId(commonResponse.status));
                }
            }
        }, new QrDetailErrorListener(this, transRefNo, qrId));
    }

    // Stores the bitmap in the shared image gallery and returns its content URI
    private Uri saveBitmapToGallery(Context context, Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        // insertImage returns the new entry's URI as a string, and Uri.parse turns it into the
        // value kept in photoUri.
        return Uri.parse(MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "Title", null));
    }
}
