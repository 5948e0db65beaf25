/*
 * Shows the QR code for one item and lets the user switch between a code built on the device and
 * codes for the ALP and WXP brands fetched from the server. onCreate wraps the "qr_info" argument
 * in an ItemQrCodePresenter. onCreateView fills the labels and payment cards from it.
 * onViewCreated draws the device-built code, using generatePayNowQr when the country is "SG" and
 * generateFpsQr otherwise. Tapping a brand card asks the presenter for a code, and the presenter
 * answers through showQrCode. Each bitmap that is displayed is also passed to the host
 * BaseActivity through saveQrBitmap, and useWalletPayment records which kind is on screen.
 */
package com.lorsatix.paylahmerchant.modules.qr.item_qr_codes.item_qr.qr_code;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import butterknife.BindView;

import com.lorsatix.paylahmerchant.R;
import com.lorsatix.paylahmerchant.common.AlertDialogHelper;
import com.lorsatix.paylahmerchant.common.BaseActivity;
import com.lorsatix.paylahmerchant.common.BaseFragment;
import com.lorsatix.webapilibrary.model.QRInfo;

import app.qr.QrGenerator;
import app.qr.ValidationError;

import app.sdk.core.LoggerRegistry;

import app.ui.AppPreferences;
import app.ui.FontUtils;
import app.ui.PaymentUtils;
import app.ui.TextViewUtils;

import qrcode.QrCodePresenter;
import qrcode.QrCodeView;

import app.qr.PayNowQrGenerator;
import app.qr.QrImageError;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link ItemQrCodeFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ItemQrCodeFragment extends BaseFragment implements QrCodeView, View.OnClickListener {
    /**
     * These view fields are assigned by ItemQrCodeFragment_ViewBinding and set back to null by its
     * unbind, so code that may run after the view is gone has to check them before use.
     */
    @BindView(R.id.qrImageView) ImageView qrImageView;
    @BindView(R.id.amountOrOutletTextView) TextView amountOrOutletTextView;
    @BindView(R.id.shareButton) Button shareButton;
    @BindView(R.id.merchantQRTitleTextView) TextView merchantQRTitleTextView;
    @BindView(R.id.cashierNameTextView) TextView cashierNameTextView;
    @BindView(R.id.descTextView) TextView descTextView;
    @BindView(R.id.paynowCardView)
    CardView paynowCardView;
    @BindView(R.id.alipayCardView)
    CardView alipayCardView;
    @BindView(R.id.wechatCardView)
    CardView wechatCardView;
    @BindView(R.id.payNowRadioButton) RadioButton payNowRadioButton;
    @BindView(R.id.alipayRadioButton) RadioButton alipayRadioButton;
    @BindView(R.id.wechatRadioButton) RadioButton wechatRadioButton;
    @BindView(R.id.payfpsiconImageView) ImageView payfpsiconImageView;
    @BindView(R.id.poweredbyTextView) TextView poweredbyTextView;

    /**
     * Created in onCreate and holding the item's QRInfo; setupViews, both generators and the brand
     * cards all read it, so it must exist before onCreateView runs.
     */
    private QrCodePresenter presenter;
    /**
     * False while a device-built code is selected and true after an ALP or WXP card is tapped; it
     * starts false, matching the code drawn on load, and the share button stores it as the share
     * brand.
     */
    private boolean useWalletPayment;

    public ItemQrCodeFragment() {
        // Required empty public constructor
    }

    /**
     * Shows the progress dialog before branching, and each success and error callback of both
     * generators dismisses it. The country is read from app.sdk.core.AppPreferences by its full
     * name because the simple name AppPreferences already refers to the imported app.ui class.
     */
    private void loadQrCode() {
        showProgressDialogRes(R.string.temp_loading);

        if(app.sdk.core.AppPreferences.getInstance().getCountry().equals("SG")) {
            generatePayNowQr();
        } else {
            generateFpsQr();
        }
    }

    /**
     * Builds the code from the presenter's bill number, editable-amount flag and price. On success
     * the bitmap is saved on the host activity before it is shown, so both hold the same image. On
     * error the image is cleared, so a code from an earlier selection is not left on screen.
     */
    private void generatePayNowQr() {
        QRInfo qrInfo = presenter.getQrInfo();

        // Unlike the FPS path, the amount here is always formatted, even for a price of 0, and
        // the editable-amount flag is passed along.
        PaymentUtils.generatePayNowQr(getContext().getApplicationContext(), true, qrInfo.billNumber, qrInfo.editableAmountInd, PaymentUtils.formatAmount(qrInfo.getPrice()),
                new PayNowQrGenerator.PayNowQrCallback() {
                    @Override
                    public void onSuccess(String s, Bitmap bitmap) {
                        ((BaseActivity)getActivity()).saveQrBitmap(bitmap);
                        qrImageView.setImageBitmap(bitmap);
                        dismissProgressDialog();
                    }

                    @Override
                    public void onError(QrImageError qrImageError) {
                        Toast.makeText(getActivity(), "Failed : "+qrImageError.getMessage(), Toast.LENGTH_SHORT).show();
                        qrImageView.setImageBitmap(null);
                        dismissProgressDialog();
                    }
                });
    }

    private void generateFpsQr() {
        QRInfo qrInfo = presenter.getQrInfo();

        // A price of 0, which getPrice also gives for the -1 that marks no price, becomes an empty
        // amount string; any other price goes through formatAmount.
        String amount = qrInfo.getPrice() == 0 ? "" : PaymentUtils.formatAmount(qrInfo.getPrice());

        // Same callback handling as generatePayNowQr, but this generator takes no editable-amount
        // flag.
        PaymentUtils.generateFpsQr(this.getContext().getApplicationContext(), true, qrInfo.billNumber, amount,
                new QrGenerator.QrGeneratorCallback() {
                    @Override
                    public void onSuccess(String s, Bitmap bitmap) {
                        ((BaseActivity)getActivity()).saveQrBitmap(bitmap);
                        qrImageView.setImageBitmap(bitmap);
                        dismissProgressDialog();
                    }

                    @Override
                    public void onError(ValidationError validationError) {
                        Toast.makeText(getActivity(), "Failed : "+validationError.getMessage(), Toast.LENGTH_SHORT).show();
                        qrImageView.setImageBitmap(null);
                        dismissProgressDialog();
                    }
                });

    }

    /**
     * The "qr_info" and "action" keys are read back in onCreate and showEditedDialog, so the three
     * places must use the same strings.
     */
    public static ItemQrCodeFragment newInstance(QRInfo qrInfo, String action) {
        Bundle args = new Bundle();
        ItemQrCodeFragment fragment = new ItemQrCodeFragment();
        args.putParcelable("qr_info", qrInfo);
        args.putString("action", action);
        fragment.setArguments(args);
        return fragment;
    }

    private void bindClickListeners() {
        shareButton.setOnClickListener(this);
        paynowCardView.setOnClickListener(this);
        alipayCardView.setOnClickListener(this);
        wechatCardView.setOnClickListener(this);
    }

    /**
     * Runs from onCreateView, so presenter must already be set by onCreate; the cashier name is
     * hidden unconditionally.
     */
    private void setupViews() {
        merchantQRTitleTextView.setTypeface(FontUtils.getHeadingTypeface(getActivity()));
        descTextView.setTypeface(FontUtils.getBodyTypeface(getActivity()));
        shareButton.setTypeface(FontUtils.getHeadingTypeface(getActivity()));

        poweredbyTextView.setTypeface(FontUtils.getLabelTypeface(getActivity()));
        amountOrOutletTextView.setTypeface(FontUtils.getLabelTypeface(getActivity()));
        cashierNameTextView.setVisibility(View.GONE);

        // Tests the raw price field rather than getPrice. A price of -1 shows the no-amount text,
        // and any other value, 0 included, goes through formatAmountWithSymbol.
        if(presenter.getQrInfo().price == -1) {
            amountOrOutletTextView.setText(getActivity().getString(R.string.no_amt_specified));
        } else {
            amountOrOutletTextView.setText(PaymentUtils.formatAmountWithSymbol(presenter.getQrInfo().getPrice()));
        }

        // isEmpty treats both a null and an empty item name as missing and shows the placeholder
        // title.
        if (TextUtils.isEmpty(presenter.getQrInfo().itemName)) {
            merchantQRTitleTextView.setText(getActivity().getString(R.string.no_item_name_specified));
        } else {
            merchantQRTitleTextView.setText(presenter.getQrInfo().itemName);
        }

        updatePaymentOptions();
    }

    private void applyViewStyles() {
        TextViewUtils.applyFontSize(amountOrOutletTextView);
        TextViewUtils.applyFontSize(shareButton);
        TextViewUtils.decreaseFontSize(descTextView);
    }

    /**
     * Shows a non-cancelable notice only when the action argument is "action_edit"; a null or any
     * other action shows nothing. The continue callback has an empty body, so pressing it starts
     * no further work here.
     */
    private void showEditedDialog() {
        if (getArguments().getString("action") != null
                && getArguments().getString("action").equals("action_edit")) {
            AlertDialogHelper alertDialogHelper = new AlertDialogHelper(getActivity());
            alertDialogHelper.setTitleResId(R.string.qr_code_edited_title);
            alertDialogHelper.setMessageResId(R.string.qr_code_edited_desc);
            alertDialogHelper.setCancelable(false);
            alertDialogHelper.setPositiveButtonResWithCallback(R.string.lblContinue, new AlertDialogHelper.ResultCallback() {
                @Override
                public void onResult(int resultCode, String buttonText) {

                }
            });

            alertDialogHelper.show();
        }
    }

    /**
     * The ALP card is shown only for an alpFlag of exactly "Y". The WXP card is hidden when
     * wxpFlag is not "Y", shown when wxpFlag is "Y" and alpFlag is not, and keeps its layout
     * visibility when both are "Y". For example, alpFlag "Y" with wxpFlag "N" shows the ALP card
     * and hides the WXP one, while alpFlag null with wxpFlag "Y" shows only the WXP card.
     */
    private void updatePaymentOptions() {
        if(app.sdk.core.AppPreferences.getInstance().getCountry().equals("SG")) {
            payfpsiconImageView.setImageResource(R.drawable.paynow);
        } else {
            payfpsiconImageView.setImageResource(R.drawable.fps);
        }
        String alpFlag = AppPreferences.getInstance().getOutletInfo().alpFlag;
        String wxpFlag = AppPreferences.getInstance().getOutletInfo().wxpFlag;

        if(!TextUtils.isEmpty(alpFlag) && "Y".equals(alpFlag))
            alipayCardView.setVisibility(View.VISIBLE);
        else
            alipayCardView.setVisibility(View.GONE);
        if(!TextUtils.isEmpty(wxpFlag) && "Y".equals(wxpFlag)) {
            if(TextUtils.isEmpty(alpFlag) || !"Y".equals(alpFlag)) {
                wechatCardView.setVisibility(View.VISIBLE);
                ((ViewGroup.MarginLayoutParams) wechatCardView.getLayoutParams()).setMargins(10,0,0,0);
                wechatCardView.requestLayout();
            }
        }
            else
            wechatCardView.setVisibility(View.GONE);
        // Only when both flags are exactly "N" are all three cards hidden, the device-built card
        // included; null or empty flags leave paynowCardView as it was.
        if(!TextUtils.isEmpty(alpFlag) && "N".equals(alpFlag)) {
            if(!TextUtils.isEmpty(wxpFlag) && "N".equals(wxpFlag)) {
                alipayCardView.setVisibility(View.GONE);
                wechatCardView.setVisibility(View.GONE);
                paynowCardView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The code is loaded only once the view exists, because both generator callbacks write
        // into qrImageView.
        loadQrCode();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The presenter is built here, before onCreateView, because setupViews reads its QRInfo; a
        // missing "qr_info" argument leaves that QRInfo null.
        presenter = new ItemQrCodePresenter(this);
        presenter.setQrInfo((QRInfo) getArguments().getParcelable("qr_info"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_qr_code_new, container, false);
        // bindViews must come first because each later step uses the bound view fields.
        bindViews(view);
        setupViews();
        applyViewStyles();
        bindClickListeners();
        showEditedDialog();

        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shareButton:
                // The brand preference is written before shareQrCode is called, so it is already
                // set when the share starts.
                AppPreferences.getInstance().setShareQrBrand(useWalletPayment);
                ((BaseActivity)getActivity()).shareQrCode(true);
                break;
            case R.id.paynowCardView:
                // Selecting the device-built code regenerates it locally and leaves the cards
                // enabled; only the brand cards lock them.
                useWalletPayment = false;
                payNowRadioButton.setChecked(true);
                alipayRadioButton.setChecked(false);
                wechatRadioButton.setChecked(false);
                loadQrCode();
                break;
            case R.id.alipayCardView:
                useWalletPayment = true;
                // All three cards are disabled so no further tap starts another request; they stay
                // disabled until the delayed task in showQrCode turns them back on.
                paynowCardView.setEnabled(false);
                alipayCardView.setEnabled(false);
                wechatCardView.setEnabled(false);
                payNowRadioButton.setChecked(false);
                alipayRadioButton.setChecked(true);
                wechatRadioButton.setChecked(false);
                // The tapped brand and type "I" go to the presenter, which shows its own progress
                // dialog and, on status 0, calls showQrCode with this brand.
                presenter.requestQrCode("ALP", "I");
                break;
            case R.id.wechatCardView:
                useWalletPayment = true;
                paynowCardView.setEnabled(false);
                alipayCardView.setEnabled(false);
                wechatCardView.setEnabled(false);
                payNowRadioButton.setChecked(false);
                alipayRadioButton.setChecked(false);
                wechatRadioButton.setChecked(true);
                presenter.requestQrCode("WXP", "I");
                break;
        }
    }

    @Override
    public void showQrCode(QRInfo qrInfo, String brand) {
        // The expiry date from the response is stored first, whether or not an image can be drawn.
        AppPreferences.getInstance().setPayRailsExpDate(qrInfo.expDate);
        if(!TextUtils.isEmpty(qrInfo.imageUrl)) {
            Bitmap bMap;
            // Only "ALP" gets alipay_qr_watermark; any other brand gets wechat_qr_watermark. brand
            // must be non-null for equals.
            if(brand.equals("ALP"))
                bMap = PaymentUtils.generateQrBitmap(qrInfo.imageUrl, getActivity(), R.drawable.alipay_qr_watermark);
            else
                bMap = PaymentUtils.generateQrBitmap(qrInfo.imageUrl, getActivity(), R.drawable.wechat_qr_watermark);

            // A null bitmap from generateQrBitmap is reported with the same message as a blank
            // imageUrl, and the image is cleared in both cases.
            if(bMap != null) {
                qrImageView.setImageBitmap(bMap);
                ((BaseActivity) getActivity()).saveQrBitmap(bMap);
            } else {
                LoggerRegistry.getLogger().d("ItemQrCodeFragment", "Failed : Error occurred while generating "+brand+" QR. imageUrl is blank from BIN" );
                Toast.makeText(getActivity(), "Failed : Error occurred while generating "+brand+" QR. imageUrl is blank from BIN", Toast.LENGTH_SHORT).show();
                qrImageView.setImageBitmap(null);
            }
        } else {
            LoggerRegistry.getLogger().d("ItemQrCodeFragment", "Failed : Error occurred while generating "+brand+" QR. imageUrl is blank from BIN" );
            Toast.makeText(getActivity(), "Failed : Error occurred while generating "+brand+" QR. imageUrl is blank from BIN", Toast.LENGTH_SHORT).show();
            qrImageView.setImageBitmap(null);
        }

        //Enable card views
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (paynowCardView == null || alipayCardView == null || wechatCardView == null) {
                    return;
                }
                paynowCardView.setEnabled(true);
                alipayCardView.setEnabled(true);
                wechatCardView.setEnabled(true);
            }
        }, 800L);
    }
}
