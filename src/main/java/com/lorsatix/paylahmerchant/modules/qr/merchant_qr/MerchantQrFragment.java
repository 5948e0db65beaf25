/*
 * Shows the merchant's payment QR and switches between the domestic scheme and the Alipay and
 * WeChat Pay e-wallets. onCreate builds the presenter, onCreateView binds and styles the views,
 * and onViewCreated and onResume start the presenter and load the QR for the picked option. The
 * domestic QR comes from the first stored MerchantQRInfo, as PayNow when the country is "SG" and
 * FPS otherwise. An e-wallet QR is drawn from a cached string, or fetched through the presenter
 * and drawn when onQrInfoLoaded replies. Each successful bitmap also goes to the activity's
 * saveQrBitmap, and eWalletSelected tells the share action which kind is shown.
 */
package com.lorsatix.paylahmerchant.modules.qr.merchant_qr;

import android.graphics.Bitmap;
import android.os.Bundle;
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
import com.lorsatix.paylahmerchant.common.BaseActivity;
import com.lorsatix.paylahmerchant.common.BaseFragment;
import com.lorsatix.webapilibrary.model.MerchantQRInfo;
import com.lorsatix.webapilibrary.model.QRInfo;

import app.sdk.core.LoggerRegistry;

import app.qr.QrGenerator;
import app.qr.ValidationError;

import app.qr.PayNowQrGenerator;
import app.qr.QrImageError;

import app.ui.AppPreferences;
import app.ui.FontUtils;
import app.ui.PaymentUtils;
import app.ui.TextViewUtils;

import presenter.MerchantQrPresenter;
import presenter.MerchantQrPresenterImpl;
import presenter.MerchantQrView;

import java.util.List;

public class MerchantQrFragment extends BaseFragment implements View.OnClickListener,
        MerchantQrView {
    @BindView(R.id.qrImageView)
    ImageView qrImageView;
    @BindView(R.id.amountOrOutletTextView)
    TextView amountOrOutletTextView;
    @BindView(R.id.shareButton)
    Button shareButton;
    @BindView(R.id.merchantQRTitleTextView)
    TextView merchantQRTitleTextView;
    @BindView(R.id.cashierNameTextView)
    TextView cashierNameTextView;
    @BindView(R.id.descTextView)
    TextView descTextView;
    @BindView(R.id.poweredbyTextView)
    TextView poweredbyTextView;
    @BindView(R.id.paynowCardView)
    CardView paynowCardView;
    @BindView(R.id.alipayCardView)
    CardView alipayCardView;
    @BindView(R.id.wechatCardView)
    CardView wechatCardView;
    @BindView(R.id.payNowRadioButton)
    RadioButton payNowRadioButton;
    @BindView(R.id.alipayRadioButton)
    RadioButton alipayRadioButton;
    @BindView(R.id.wechatRadioButton)
    RadioButton wechatRadioButton;
    @BindView(R.id.payfpsiconImageView)
    ImageView payfpsiconImageView;
    /**
     * Created in onCreate with this fragment as its view, and started only from onViewCreated and
     * onResume, after the views are bound.
     */
    private MerchantQrPresenter presenter;
    /**
     * Cached QR content for Alipay, loaded from preferences in setUpContent; empty means it must
     * first be fetched through the presenter.
     */
    private String alipayQrCode = "";
    private String wechatQrCode = "";
    /**
     * True while Alipay or WeChat Pay is picked, and written to preferences when sharing.
     */
    private boolean eWalletSelected;

    /**
     * The arguments bundle is empty; the fragment gets its data from preferences and presenter
     * callbacks.
     */
    public static MerchantQrFragment newInstance() {
        MerchantQrFragment fragment = new MerchantQrFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    private void setClickListeners() {
        shareButton.setOnClickListener(this);
        paynowCardView.setOnClickListener(this);
        alipayCardView.setOnClickListener(this);
        wechatCardView.setOnClickListener(this);
    }

    /**
     * Must run after the views are bound, since it styles them and decides which payment cards are
     * visible.
     */
    private void setUpContent() {
        merchantQRTitleTextView.setTypeface(FontUtils.getTitleTypeface(getActivity()));
        amountOrOutletTextView.setTypeface(FontUtils.getAmountTypeface(getActivity()));
        poweredbyTextView.setTypeface(FontUtils.getAmountTypeface(getActivity()));
        descTextView.setTypeface(FontUtils.getBodyTypeface(getActivity()));
        cashierNameTextView.setTypeface(FontUtils.getBodyTypeface(getActivity()));
        shareButton.setTypeface(FontUtils.getTitleTypeface(getActivity()));
        wechatQrCode = AppPreferences.getInstance().getWxpImageUrl();
        alipayQrCode = AppPreferences.getInstance().getAlpImageUrl();
        updatePaymentOptions();
    }

    private void applyFonts() {
        TextViewUtils.decreaseFontSize(descTextView);
        TextViewUtils.decreaseFontSize(cashierNameTextView);
        TextViewUtils.applyFontSize(shareButton);
    }

    private void generateAlipayQr() {
        // With content cached, the QR is drawn synchronously between showing and dismissing the
        // progress dialog, and a failed draw clears the image so the previous option's QR is not
        // left on screen.
        if (!TextUtils.isEmpty(alipayQrCode)) {
            showEmptyProgressDialog();
            Bitmap bitmap = PaymentUtils.generateQrBitmap(alipayQrCode, getActivity(), R.drawable.alipay_qr_watermark);
            if (bitmap != null) {
                qrImageView.setImageBitmap(bitmap);
                ((BaseActivity) getActivity()).saveQrBitmap(bitmap);
            } else {
                LoggerRegistry.getLogger().debug("MerchantQrFragment", "alpBitmap is null");
                Toast.makeText(getActivity(), "Failed : Error occurred while generating Alipay QR.", Toast.LENGTH_SHORT).show();
                qrImageView.setImageBitmap(null);
            }
            dismissProgressDialog();
        } else {
            // "ALP" must match the brand checked in onQrInfoLoaded, or the reply is ignored.
            presenter.requestQrInfo("ALP", "M");
        }


    }

    /**
     * Same flow as generateAlipayQr, using the WeChat watermark and the cached WeChat string.
     */
    private void generateWechatQr() {
        if (!TextUtils.isEmpty(wechatQrCode)) {
            showEmptyProgressDialog();
            Bitmap bitmap = PaymentUtils.generateQrBitmap(wechatQrCode, getActivity(), R.drawable.wechat_qr_watermark);
            if (bitmap != null) {
                qrImageView.setImageBitmap(bitmap);
                ((BaseActivity) getActivity()).saveQrBitmap(bitmap);
            } else {
                LoggerRegistry.getLogger().debug("MerchantQrFragment", "wxpBitmap is null");
                Toast.makeText(getActivity(), "Failed : Error occurred while generating WeChat pay QR.", Toast.LENGTH_SHORT).show();
                qrImageView.setImageBitmap(null);
            }
            dismissProgressDialog();
        } else {
            // "WXP" must likewise match the brand checked in onQrInfoLoaded.
            presenter.requestQrInfo("WXP", "M");
        }

    }

    private void loadMerchantQr() {
        // The dialog shown here is dismissed by the generator callbacks, or at once when no
        // merchant QR info is stored, in which case the image is left as it was.
        showEmptyProgressDialog();
        List<MerchantQRInfo> qrInfoList = AppPreferences.getInstance().getMerchantQrInfo();
        if (qrInfoList != null && !qrInfoList.isEmpty()) {
            // The country comes from the SDK's AppPreferences, a different class from the app.ui
            // one that holds the QR list.
            if (app.sdk.core.AppPreferences.getInstance().getCountry().equals("SG")) {
                loadPayNowQr(qrInfoList.get(0));
            } else {
                loadFpsQr(qrInfoList.get(0));
            }
        } else {
            dismissProgressDialog();
        }
    }

    private void loadPayNowQr(MerchantQRInfo qrInfo) {
        // Only the first MerchantQRInfo is used; its bill number and editable-amount flag are
        // passed on, and both callbacks dismiss the progress dialog.
        PaymentUtils.generatePayNowQr(getContext().getApplicationContext(), false, qrInfo.billNumber, qrInfo.editableAmountInd, "", new PayNowQrGenerator.PayNowQrCallback() {
            @Override
            public void onSuccess(String s, Bitmap bitmap) {
                ((BaseActivity) getActivity()).saveQrBitmap(bitmap);
                qrImageView.setImageBitmap(bitmap);
                dismissProgressDialog();
            }

            @Override
            public void onError(final QrImageError error) {
                LoggerRegistry.getLogger().debug("MerchantQrFragment", error.getMessage());
                Toast.makeText(getActivity(), "Failed : " + error.getMessage(), Toast.LENGTH_SHORT).show();
                // Clearing the image keeps a stale QR from staying on screen after a failure.
                qrImageView.setImageBitmap(null);
                dismissProgressDialog();
            }
        });

    }

    private void loadFpsQr(MerchantQRInfo qrInfo) {
        // FPS takes only the bill number; the editable-amount flag is not passed here.
        PaymentUtils.generateFpsQr(getContext().getApplicationContext(), false, qrInfo.billNumber, "", new QrGenerator.QrGeneratorCallback() {
            @Override
            public void onSuccess(String s, Bitmap bitmap) {
                ((BaseActivity) getActivity()).saveQrBitmap(bitmap);
                qrImageView.setImageBitmap(bitmap);
                dismissProgressDialog();
            }

            @Override
            public void onError(final ValidationError error) {
                LoggerRegistry.getLogger().debug("MerchantQrFragment", error.getMessage());
                Toast.makeText(getActivity(), "Failed : " + error.getMessage(), Toast.LENGTH_SHORT).show();
                qrImageView.setImageBitmap(null);
                dismissProgressDialog();
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter.start();
        // The domestic QR is loaded here whichever radio is checked; onResume then reloads
        // according to the checked radio.
        loadMerchantQr();
    }

    @Override
    public void setCashierName(String name) {
        cashierNameTextView.setText(name);
    }

    @Override
    public void setAmountOrOutlet(String amountOrOutlet) {
        amountOrOutletTextView.setText(amountOrOutlet);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built before any view exists, so nothing here may touch bound views.
        presenter = new MerchantQrPresenterImpl(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_qr_code_new, container, false);
        // Views are bound before setUpContent, applyFonts and setClickListeners, all of which
        // dereference them.
        bindViews(view);
        setUpContent();
        applyFonts();
        setClickListeners();
        return view;
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.shareButton:
                // eWalletSelected is written to preferences before shareQrCode runs, so anything
                // reading it during the share sees the current pick.
                AppPreferences.getInstance().setShareQrBrand(eWalletSelected);
                ((BaseActivity) getActivity()).shareQrCode(false);
                break;
            // Each card click checks its own radio and unchecks the other two by hand; onResume
            // reads these radios to decide which QR to reload.
            case R.id.paynowCardView:
                eWalletSelected = false;
                payNowRadioButton.setChecked(true);
                alipayRadioButton.setChecked(false);
                wechatRadioButton.setChecked(false);
                loadMerchantQr();
                break;

            case R.id.alipayCardView:
                eWalletSelected = true;
                payNowRadioButton.setChecked(false);
                alipayRadioButton.setChecked(true);
                wechatRadioButton.setChecked(false);
                generateAlipayQr();
                break;

            case R.id.wechatCardView:
                eWalletSelected = true;
                payNowRadioButton.setChecked(false);
                alipayRadioButton.setChecked(false);
                wechatRadioButton.setChecked(true);
                generateWechatQr();
                break;
            default:
                break;
        }
    }

    @Override
    public void setMerchantTitle(final String title) {
        merchantQRTitleTextView.setText(title);
    }

    @Override
    public void onQrInfoLoaded(QRInfo qrInfo, String paymentBrand) {
        // paymentBrand is the brand passed to requestQrInfo; any other value is ignored.
        if (paymentBrand.equals("ALP")) {
            // Saving the content to preferences lets setUpContent restore it, so later visits draw
            // the QR without a new request.
            alipayQrCode = qrInfo.imageUrl;
            AppPreferences.getInstance().setAlpImageUrl(alipayQrCode);
            generateAlipayQr();
        } else if (paymentBrand.equals("WXP")) {
            wechatQrCode = qrInfo.imageUrl;
            AppPreferences.getInstance().setWxpImageUrl(wechatQrCode);
            generateWechatQr();
        }
    }

    /**
     * Example: alpFlag "N" with wxpFlag "Y" hides Alipay and shows WeChat with a left margin; both
     * "Y" show Alipay and leave WeChat at its layout visibility; both null hide both e-wallet
     * cards and leave the domestic card as laid out. The domestic card is hidden only when both
     * flags are exactly "N".
     */
    private void updatePaymentOptions() {
        if (app.sdk.core.AppPreferences.getInstance().getCountry().equals("SG")) {
            // The icon follows the same "SG" country test that picks PayNow over FPS in
            // loadMerchantQr.
            payfpsiconImageView.setImageResource(R.drawable.paynow);
        } else {
            payfpsiconImageView.setImageResource(R.drawable.fps);
        }
        String alpFlag = AppPreferences.getInstance().getOutletInfo().alpFlag;
        String wxpFlag = AppPreferences.getInstance().getOutletInfo().wxpFlag;
        if (!TextUtils.isEmpty(alpFlag) && "Y".equals(alpFlag)) {
            alipayCardView.setVisibility(View.VISIBLE);
        } else {
            alipayCardView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(wxpFlag) && "Y".equals(wxpFlag)) {
            // Only WeChat Pay is enabled: show its card with a left margin
            if (TextUtils.isEmpty(alpFlag) || !"Y".equals(alpFlag)) {
                wechatCardView.setVisibility(View.VISIBLE);
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) wechatCardView.getLayoutParams();
                // setMargins takes pixels, so the 10 is not scaled for screen density, and
                // requestLayout applies the changed params.
                layoutParams.setMargins(10, 0, 0, 0);
                wechatCardView.requestLayout();
            }
        } else {
            wechatCardView.setVisibility(View.GONE);
        }

        // A flag that is empty or anything other than "N" keeps the domestic card visible; for
        // example, "N" with a null flag still shows it.
        if (!TextUtils.isEmpty(alpFlag) && "N".equals(alpFlag) && !TextUtils.isEmpty(wxpFlag) && "N".equals(wxpFlag)) {
            alipayCardView.setVisibility(View.GONE);
            wechatCardView.setVisibility(View.GONE);
            paynowCardView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On first display this runs right after onViewCreated, and it runs again on every return
        // to the foreground, reloading the QR of the option that is picked.
        presenter.start();
        // The checked radio decides what is reloaded and resets eWalletSelected to match.
        if (alipayRadioButton.isChecked()) {
            eWalletSelected = true;
            generateAlipayQr();
        } else if (wechatRadioButton.isChecked()) {
            eWalletSelected = true;
            generateWechatQr();
        } else {
            eWalletSelected = false;
            loadMerchantQr();
        }
    }
}
