/*
 * Holds the item's QRInfo for the fragment and fetches brand QR codes from the server.
 * requestQrCode checks the network and builds a CommonRequest from the device client info, the
 * stored user id and the item's qrId. It reports back through the QrCodeView: showQrCode on status
 * 0, logoutAndRedirect on 7001, and an alert otherwise. Transport errors go to
 * QrCodeErrorListener, which reads this class's TAG and view fields.
 */
package com.lorsatix.paylahmerchant.modules.qr.item_qr_codes.item_qr.qr_code;

import app.api.ApiClient;

import app.sdk.core.DeviceInfo;

import app.ui.AppPreferences;
import app.ui.ViewHelperBase;

import com.android.volley.Response;
import com.lorsatix.paylahmerchant.R;
import com.lorsatix.webapilibrary.model.CommonRequest;
import com.lorsatix.webapilibrary.model.CommonResponse;
import com.lorsatix.webapilibrary.model.QRInfo;
import com.lorsatix.webapilibrary.model.UserInfo;

import qrcode.QrCodePresenter;
import qrcode.QrCodeView;

class ItemQrCodePresenter extends ViewHelperBase implements QrCodePresenter {

    String TAG = "ItemQrCodePresenter";
	QrCodeView view;
	private QRInfo qrInfo;

	public ItemQrCodePresenter(QrCodeView view) {
		this.view = view;
	}

	@Override
	public void setQrInfo(QRInfo qrInfo) {
		this.qrInfo = qrInfo;
	}

	@Override
	public QRInfo getQrInfo() {
		return qrInfo;
	}

	@Override
	public void requestQrCode(final String paymentBrand, String qrType) {
		// Without a network the request is never sent and no progress dialog is shown.
		if (!DeviceInfo.getInstance().isNetworkAvailable()) {
			view.showAlertDialogRes(R.string.err_no_internet_connection_title,
					R.string.msg_no_internet);
			return;
		}

		CommonRequest request = new CommonRequest();
		request.clientInfo = DeviceInfo.getInstance().buildClientInfo();

        UserInfo userInfo = new UserInfo();
		userInfo.id = AppPreferences.getInstance().getUserInfo().id;
        request.userInfo = userInfo;

		// A fresh QRInfo carries only the type, brand and defaultQrId. setQrInfo must have run
		// first because the stored item supplies qrId, and the stored object is not changed here.
		QRInfo qrInfo = new QRInfo();
		qrInfo.qrType = qrType;
		qrInfo.paymentBrand = paymentBrand;
		qrInfo.defaultQrId = this.qrInfo.qrId;

        request.qrCodeInfo = qrInfo;

		view.showProgressDialogRes(R.string.temp_loading);
		ApiClient.getInstance().getApiService().getQr(request, new Response.Listener() {

			/**
			 * Called when a response is received.
			 */
            @Override
			public void onResponse(Object response) {
                handleResponse((CommonResponse) response);
			}

            public void handleResponse(CommonResponse response) {
                view.dismissProgressDialog();

                // A null response and an unknown status both come after the progress dialog is
                // dismissed and show an alert, using the resource ids for code 0 and 5252
                // respectively.
                if (response == null) {
                    view.showAlertDialogRes(getErrorTitleResId(0), getErrorMessageResId(0));
                } else {
                    int statusCode = response.status;
                    if (statusCode == 7001) {
                        view.logoutAndRedirect();
                    } else if (statusCode == 0) {
                        QRInfo qrInfo = response.qrCodeInfo;
                        view.showQrCode(qrInfo, paymentBrand);
                    } else {
                        view.showAlertDialogRes(getErrorTitleResId(5252), getErrorMessageResId(5252));
                    }
                }
            }
		}, new QrCodeErrorListener(this, paymentBrand, qrType));
	}
}
