/*
 * Abstract base activity that the app's screens extend, giving them a localized context, bound
 * close and back icons, a reusable full-screen loading dialog and shared alert, snackbar, keyboard
 * and navigation helpers. onCreate builds the loading dialog and the alert helper, then registers
 * with EventBus; onDestroy unregisters, so the three event handlers only fire between those calls.
 * Incoming transaction events and raw message strings are turned into spoken text, a system
 * notification that is cancelled one second after posting, and sometimes a snackbar. Session state
 * lives in MyApplication: interaction restarts its timer on a fixed set of screens, and a
 * session-expired event clears data and relaunches TutorialActivity. QR images go to the shared
 * image store through saveQrBitmap, which keeps the bitmap in qrBitmap across a storage-permission
 * round trip and leaves the inserted URI in qrImageUri for shareQrCode.
 */
package com.lorsatix.paylahmerchant.common;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorsatix.paylahmerchant.R;
import com.lorsatix.paylahmerchant.modules.help.HelpActivity;
import com.lorsatix.paylahmerchant.modules.history.BottomTabHistoryFragment;
import com.lorsatix.paylahmerchant.modules.home.BottomTabOverviewFragment;
import com.lorsatix.paylahmerchant.modules.home.HomeActivity;
import com.lorsatix.paylahmerchant.modules.inbox.InboxActivity;
import com.lorsatix.paylahmerchant.modules.joyride.JoyRideActivity;
import com.lorsatix.paylahmerchant.modules.more.enable_touchid.EnableTouchIdActivity;
import com.lorsatix.paylahmerchant.modules.more.generalsetting.GeneralSettingActivity;
import com.lorsatix.paylahmerchant.modules.more.helpsupport.HelpSupportActivity;
import com.lorsatix.paylahmerchant.modules.more.languagetextsize.LanguageTextSizeActivity;
import com.lorsatix.paylahmerchant.modules.more.profile.ProfileActivity;
import com.lorsatix.paylahmerchant.modules.qr.create_qr.CreateQrActivity;
import com.lorsatix.paylahmerchant.modules.qr.item_qr_codes.item_qr.ItemQrCodeDetailsActivity;
import com.lorsatix.paylahmerchant.modules.qr.item_qr_preview.ItemQRPreviewActivity;
import com.lorsatix.paylahmerchant.modules.sendreport.SendReportActivity;
import com.lorsatix.paylahmerchant.modules.sendtoaccount.SendToAccountActivity;
import com.lorsatix.paylahmerchant.modules.transaction_details.TransactionDetailsActivity;
import com.lorsatix.paylahmerchant.modules.tutorial.TutorialActivity;
import com.lorsatix.webapilibrary.model.CommonResponse;
import com.lorsatix.webapilibrary.model.NewVoiceNotification;
import com.lorsatix.webapilibrary.model.StoreInfo;
import com.lorsatix.webapilibrary.model.Transaction;
import com.lorsatix.webapilibrary.security.NativeInteractor;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;

import analytics.AnalyticsTracker;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import androidx.appcompat.app.AppCompatActivity;

import app.sdk.core.DeviceInfo;
import app.sdk.core.LoggerRegistry;

import app.events.SessionExpiredEvent;
import app.events.TransactionEvent;

import com.google.gson.Gson;

import com.google.android.gms.common.GoogleApiAvailability;

import app.sdk.CommandExecutor;

import app.ui.AppPreferences;
import app.ui.ArrayChecks;
import app.ui.FontUtils;
import app.ui.PaymentUtils;
import app.ui.SpeechManager;
import app.ui.TextViewUtils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Registration lint is suppressed because the class is abstract and only concrete subclasses
 * appear in the manifest. It implements OnClickListener so the close and back icons bound in
 * setContentView can route their taps to onClick.
 */
@SuppressLint("Registered")
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Alert reused by onActivityResult for the notification-listener prompt; it is created in
     * onCreate, so it is null before that and the result handler checks for null before dismissing
     * it.
     */
    AlertDialogHelper dialogHelper;

    /**
     * Bound by ButterKnife inside the overridden setContentView; onClick either finishes or
     * relaunches TutorialActivity, depending on the subclass.
     */
    @BindView(R.id.closeImageView)
    protected ImageView closeImageView;

    /**
     * Bound at the same time as closeImageView; a tap goes through onClick to onBackPressed, which
     * adds the right-out exit animation.
     */
    @BindView(R.id.backImageView)
    protected ImageView backImageView;
    /**
     * Full-screen translucent loading dialog built once in onCreate; showProgressDialog and
     * dismissProgressDialog only toggle it and do nothing when it is null.
     */
    private Dialog progressDialog;

    private String qrFileName = "my_qr.png";
    private String qrFolderName = "images";
    private boolean pendingFlag = false;

    /**
     * Bitmap held between saveQrBitmap and onRequestPermissionsResult, so a storage grant can
     * finish the save without the caller passing the image again.
     */
    private Bitmap qrBitmap = null;
    /**
     * Content URI produced by the last saveBitmapToGallery insert and read by shareQrCode; it
     * stays null until a save succeeds, which makes sharing show a file-not-found alert.
     */
    private Uri qrImageUri = null;

    private String[] storagePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Request codes 100 and 105 let onRequestPermissionsResult tell the storage and notification
     * requests apart; any other code is passed to super.
     */
    private final int storagePermissionRequestCode = 100;
    private String[] notificationPermissions = {Manifest.permission.POST_NOTIFICATIONS};
    private final int notificationPermissionRequestCode = 105;


    public BaseActivity() {
    }

    /**
     * A field is only given the listener when it is non-null, so the call is harmless for layouts
     * where the field was left unset.
     */
    private void bindClickListeners() {
        if (closeImageView != null) {
            closeImageView.setOnClickListener(this);
        }
        if (backImageView != null) {
            backImageView.setOnClickListener(this);
        }
    }

    /**
     * Saves the bitmap as a PNG to the primary external image collection, taking the per-volume
     * URI on Android 10 (Q) and later and the legacy external URI before that. Earlier copies are
     * found first by a title starting with my_qr or a data path containing my_qr, newest first,
     * and their files and rows are removed. The image is then inserted with a timestamped title,
     * its URI is kept in qrImageUri, and the PNG bytes are written again through a write
     * descriptor. A failure in the final write shows an unable-to-save alert.
     */
    private void saveBitmapToGallery(Bitmap bitmap) {
        Uri imagesUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            imagesUri = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
        }
        else {
            imagesUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        }

        ContentResolver resolver = getApplicationContext().getContentResolver();
        ContentValues contentValues = new ContentValues();
        long timestamp = System.currentTimeMillis();
        contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, "my_qr");

        contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        contentValues.put(MediaStore.Images.Media.DATE_TAKEN, timestamp);
        contentValues.put(MediaStore.Images.Media.TITLE, "my_qr" + "-" + timestamp);

        String[] proj = {MediaStore.Images.Media.MIME_TYPE,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.TITLE};
        // The same selection string is later passed to resolver.delete, so removing one matching
        // file deletes every row that matches the pattern, not just the current cursor row.
        String selection =  MediaStore.Images.Media.TITLE + " LIKE 'my_qr%' OR _data LIKE '%my_qr%'";
        Cursor mCursor = MediaStore.Images.Media.query(resolver, imagesUri,
                proj, selection, null, MediaStore.Images.Media.DATE_TAKEN+ " DESC");

        if (mCursor != null) {
            if (mCursor.moveToFirst()){
                do {
                    // Column 1 of the projection is DATA, the file path; rows without a path are
                    // only logged, because there is no file to delete for them.
                    if(mCursor.getString(1) != null){
                        int columnIndex = 1;
                        String s = mCursor.getString(columnIndex);
                        File fileDelete = new File(s);
                        if(fileDelete.exists()){
                            try {
                                fileDelete.delete();
                                resolver.delete(imagesUri, selection, null);
                            } catch (Exception e) {
                                e.printStackTrace();
                                FirebaseCrashlytics.getInstance().recordException(e);
                            }
                        }
                    } else {
                        Log.e("Cursor", "Savefile Cursor getData null");
                        FirebaseCrashlytics.getInstance().log("Savefile Cursor getData null");
                    }
                } while (mCursor.moveToNext());
            } else {
                Log.e("Cursor", "Savefile Cursor moveToFirst failed");
                FirebaseCrashlytics.getInstance().log("Savefile Cursor moveToFirst failed");
            }
            mCursor.close();
        }else {
            Log.e("Cursor", "Savefile Cursor null");
            FirebaseCrashlytics.getInstance().log("Savefile Cursor null");
        }


        Log.e("URI", "contentUri: " + imagesUri.toString());
        try {
            // insertImage returns the new row's URI as a string; if the insert or the parse
            // throws, the exception is recorded and qrImageUri keeps whatever it held before.
            qrImageUri = Uri.parse(MediaStore.Images.Media.insertImage(resolver, bitmap, "my_qr" + "-" + System.currentTimeMillis(), null));
            Log.e("URI", "imageContentUri: " + qrImageUri.toString());

        }catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log("imageContentUri failed");

            FirebaseCrashlytics.getInstance().recordException(e);


        }

        // The try-with-resources closes the descriptor after the stream is flushed and closed. PNG
        // is lossless, so the quality argument of 100 does not change the output.
        try (ParcelFileDescriptor pfd = resolver.openFileDescriptor(qrImageUri, "w", null)) {
            // Write the bitmap into the inserted image.
            BufferedOutputStream bos =
                    new BufferedOutputStream(new FileOutputStream(pfd.getFileDescriptor()));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
            bos.flush();
            bos.close();
        } catch (Exception e) {
            Log.e("BaseActivity", "Error saving bitmap", e);
            FirebaseCrashlytics.getInstance().recordException(e);
            showAlertDialogRes(R.string.err_alert_title, R.string.err_unable_to_save_file);

        }
    }

    /**
     * Runs from onStart, so the check repeats each time the screen becomes visible. It prompts
     * only when the voice preference is on but this package is missing from the enabled
     * notification-listener packages. The dialog cannot be cancelled: Cancel turns the voice
     * preference off, and Open Settings launches the listener settings with request code 125,
     * which onActivityResult checks again.
     */
    private void showVoicePermissionDialog() {
        if(AppPreferences.getInstance().isVoiceEnabledStatus()) {
            if (!NotificationManagerCompat.getEnabledListenerPackages(this).contains(getPackageName())) {
                AlertDialogHelper customAlertDialog = new AlertDialogHelper(this);
                customAlertDialog.setCancelable(false);
                customAlertDialog.setTitle(getString(R.string.voice_enable_permission_removed));
                customAlertDialog.setMessage(getString(R.string.voice_enable_permission_not_granted, getString(R.string.app_name)));
                customAlertDialog.setNegativeButtonWithCallback(getString(R.string.cancel),
                        this::disableVoiceSettings);
                customAlertDialog.setPositiveButtonWithCallback(getString(R.string.voice_enable_open_settings),
                        this::openNotificationListenerSettings);
                customAlertDialog.show();
            }
        }
    }

    /**
     * POST_NOTIFICATIONS is a runtime permission only above API 32 (S_V2), so older devices skip
     * the request. When the system says a rationale should be shown, an indefinite snackbar
     * explains first and its OK action makes the request; otherwise the request goes out directly
     * with code 105.
     */
    private void requestNotificationPermission() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.POST_NOTIFICATIONS)) {
                    Snackbar.make(getSnackbarParentView(), R.string.permission_post_notifications_rationale,
                            Snackbar.LENGTH_INDEFINITE).setAction(R.string.ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ActivityCompat.requestPermissions(BaseActivity.this, notificationPermissions,
                                    notificationPermissionRequestCode);
                        }
                    }).show();
                } else {
                    ActivityCompat.requestPermissions(this, notificationPermissions,
                            notificationPermissionRequestCode);
                }
            }
        }
    }

    /**
     * Asks Firebase Messaging for a registration token only when PaymentUtils reports no stored
     * token. The result arrives asynchronously on the completion listener: a failed task is logged
     * and dropped, and a non-empty token is written to AppPreferences. Any exception from starting
     * the request is printed and swallowed, so onCreate carries on.
     */
    private void fetchFcmToken(){
        try {
            if (TextUtils.isEmpty(PaymentUtils.getFcmToken())) {
                FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        if (!task.isSuccessful()) {
                            Log.d("getFcmToken", "BaseActivity:: Fetching FCM registration token failed", task.getException());
                            return;
                        }

                        // Get new FCM registration token
                        String token = task.getResult();

                        if (!TextUtils.isEmpty(token)) {
                            Log.d("getFcmToken", "BaseActivity:: token saved in pref:", task.getException());
                            AppPreferences.getInstance().setFcmToken(token);
                        }
                        Log.d("BaseActivity>Token:", "FCM token received");

                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Builds the visible notification body for a transaction, choosing a template by txnType; a
     * null txnType throws NullPointerException from the String switch. domainType is the
     * lowercased cashier-mode label when MyApplication.sessionActive is true and the history label
     * otherwise. Example: a SALE with a non-zero userId whose loginId equals the signed-in userId,
     * ignoring case, uses the own-collection template with the formatted amount, the last four
     * digits of the reference and domainType.
     */
    private CharSequence buildTransactionNotificationText(Transaction transaction) {
        int domainTypeId = MyApplication.sessionActive ? R.string.cashier_mode : R.string.history;
        String domainType = getString(domainTypeId).toLowerCase();
        CharSequence text;
        switch (transaction.txnType) {
            case "SALE":
                // A userId of 0 takes its own template before the login comparison, so these sales
                // never show a loginId.
                if(transaction.userId == 0) {//paymentrails
                    text = getString(R.string.dynamic_collect_paymentrail_notification_template,
                            PaymentUtils.formatAmountWithSymbol(transaction.amount),
                            transaction.getLastFourDigitsOfTransRefNo(),
                            domainType);
                } else if(AppPreferences.getInstance().getUserInfo().userId.equalsIgnoreCase(transaction.loginId)){
                    text = getString(R.string.dynamic_collect_notification_template,
                            PaymentUtils.formatAmountWithSymbol(transaction.amount),
                            transaction.getLastFourDigitsOfTransRefNo(),
                            domainType);
                }else{
                    text = getString(R.string.dynamic_collect_by_other_user_notification_template,
                            PaymentUtils.formatAmountWithSymbol(transaction.amount),
                            transaction.getLastFourDigitsOfTransRefNo(), transaction.loginId,
                            domainType);
                }
                break;

            case "REFUND":
                if (AppPreferences.getInstance().getUserInfo().userId.equalsIgnoreCase(transaction.loginId)) {
                    text = getString(R.string.dynamic_refund_notification_template,
                            PaymentUtils.formatAmountWithSymbol(transaction.amount),
                            transaction.getLastFourDigitsOfTransRefNo(),
                            domainType);
                }else{
                    text = getString(R.string.dynamic_refund_by_other_user_notification_template,
                            PaymentUtils.formatAmountWithSymbol(transaction.amount),
                            transaction.getLastFourDigitsOfTransRefNo(),
                            transaction.loginId,
                            domainType);
                }
                break;

            // Payout templates show the transaction date formatted as dd-MMM-yyyy HH:mm instead of
            // an amount. Automated sweeps skip the login comparison; other payouts name the
            // loginId when it differs from the signed-in user.
            case "PAYOUT":
                if (transaction.isAutomatedSweep) {
                    text = getString(R.string.dynamic_auto_payout_notification_template,
                            PaymentUtils.formatTimestamp(transaction.txnDate,
                                    "dd-MMM-yyyy HH:mm"));
                } else {
                    if (AppPreferences.getInstance().getUserInfo().userId
                            .equalsIgnoreCase(transaction.loginId)) {
                        text = getString(R.string.dynamic_payout_notification_template,
                                PaymentUtils.formatTimestamp(transaction.txnDate,
                                        "dd-MMM-yyyy HH:mm"));
                    } else {
                        text = getString(R.string.dynamic_payout_by_other_user_notification_template, transaction.loginId,
                                PaymentUtils.formatTimestamp(transaction.txnDate,
                                        "dd-MMM-yyyy HH:mm"));
                    }
                }
                break;

            // Any other txnType falls back to a generic new-transaction message with no arguments.
            default:
                text = getString(R.string.new_transaction_notification);
        }
        return text;
    }

    /**
     * Same decision tree as buildTransactionNotificationText but with the voice_ resource
     * templates and the voice cashier-mode or history labels. onNewNotification pairs its result
     * with the spoken text in a NewVoiceNotification, which is used to skip repeats.
     */
    private CharSequence buildVoiceNotificationText(Transaction transaction) {
        int domainTypeId = MyApplication.sessionActive ? R.string.voice_cashier_mode : R.string.voice_history;
        String domainType = getString(domainTypeId).toLowerCase();
        CharSequence text;
        switch (transaction.txnType) {
            case "SALE":
                if(transaction.userId == 0) {//paymentrails
                    text = getString(R.string.voice_dynamic_collect_paymentrail_notification_template,
                            PaymentUtils.formatAmountWithSymbol(transaction.amount),
                            transaction.getLastFourDigitsOfTransRefNo(),
                            domainType);
                } else if(AppPreferences.getInstance().getUserInfo().userId.equalsIgnoreCase(transaction.loginId)){
                    text = getString(R.string.voice_dynamic_collect_notification_template,
                            PaymentUtils.formatAmountWithSymbol(transaction.amount),
                            transaction.getLastFourDigitsOfTransRefNo(),
                            domainType);
                }else{
                    text = getString(R.string.voice_dynamic_collect_by_other_user_notification_template,
                            PaymentUtils.formatAmountWithSymbol(transaction.amount),
                            transaction.getLastFourDigitsOfTransRefNo(), transaction.loginId,
                            domainType);
                }
                break;

            case "REFUND":
                if (AppPreferences.getInstance().getUserInfo().userId.equalsIgnoreCase(transaction.loginId)) {
                    text = getString(R.string.voice_dynamic_refund_notification_template,
                            PaymentUtils.formatAmountWithSymbol(transaction.amount),
                            transaction.getLastFourDigitsOfTransRefNo(),
                            domainType);
                }else{
                    text = getString(R.string.voice_dynamic_refund_by_other_user_notification_template,
                            PaymentUtils.formatAmountWithSymbol(transaction.amount),
                            transaction.getLastFourDigitsOfTransRefNo(),
                            transaction.loginId,
                            domainType);
                }
                break;

            case "PAYOUT":
                if (transaction.isAutomatedSweep) {
                    text = getString(R.string.voice_dynamic_auto_payout_notification_template,
                            PaymentUtils.formatTimestamp(transaction.txnDate,
                                    "dd-MMM-yyyy HH:mm"));
                } else {
                    if (AppPreferences.getInstance().getUserInfo().userId
                            .equalsIgnoreCase(transaction.loginId)) {
                        text = getString(R.string.voice_dynamic_payout_notification_template,
                                PaymentUtils.formatTimestamp(transaction.txnDate,
                                        "dd-MMM-yyyy HH:mm"));
                    } else {
                        text = getString(R.string.voice_dynamic_payout_by_other_user_notification_template, transaction.loginId,
                                PaymentUtils.formatTimestamp(transaction.txnDate,
                                        "dd-MMM-yyyy HH:mm"));
                    }
                }
                break;

            default:
                text = getString(R.string.voice_new_transaction_notification);
        }
        return text;
    }

    /**
     * SampleSize paramter for decode resource or bitmap, should be a power of 2 value.
     * return value power of 2.
     * @param sampleRatio
     * @return powerof2 int value
     */
    private static int calculateSampleSize(double sampleRatio) {
        int sample = Integer.highestOneBit((int) Math.floor(sampleRatio));
        return sample == 0 ? 1 : sample;
    }

    /**
     * HomeActivity provides a dedicated coordinator-layout placeholder for snackbars; every other
     * screen anchors them on the window content root.
     */
    private View getSnackbarParentView() {
        if (this instanceof HomeActivity) {
            return findViewById(R.id.snackbarPlaceHolderCoordinatorLayout);
        } else {
            return findViewById(android.R.id.content);
        }
    }

    /**
     * Negative-button callback of the voice dialog: it switches the voice preference off so
     * showVoicePermissionDialog stops prompting, and confirms with a toast.
     */
    private void disableVoiceSettings(final int buttonId, final String input) {
        AppPreferences.getInstance().setVoiceEnabledStatus(false);
        Toast.makeText(BaseActivity.this, getString(R.string.voice_settings_off), Toast.LENGTH_SHORT).show();
    }
    /**
     * Opens the system notification-listener settings and passes this app's listener component
     * name, package plus MyNotificationListener class, both as a top-level extra and inside a
     * nested bundle. Request code 125 brings the result back to onActivityResult, which checks the
     * listener again.
     */
    private void openNotificationListenerSettings(final int buttonId, final String input) {
        Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
        Bundle bundle = new Bundle();
        String key = getPackageName() + "/" + MyNotificationListener.class.getName();
        bundle.putString(":settings:fragment_args_key", key);
        intent.putExtra(":settings:fragment_args_key", key);
        intent.putExtra(":settings:show_fragment_args", bundle);
        startActivityForResult(intent, 125);
    }
    /**
     * Positive callback used by the follow-up dialog in onActivityResult; it relaunches the same
     * settings screen with code 125, so the check repeats until the listener is enabled or the
     * user cancels.
     */
    private void onVoiceOpenSettingsClick(final int buttonId, final String input) {
        Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
        Bundle bundle = new Bundle();
        String key = getPackageName() + "/" + MyNotificationListener.class.getName();
        bundle.putString(":settings:fragment_args_key", key);
        intent.putExtra(":settings:fragment_args_key", key);
        intent.putExtra(":settings:show_fragment_args", bundle);
        startActivityForResult(intent, 125);
    }

    /**
     * Negative callback of the follow-up dialog; like disableVoiceSettings, it turns the voice
     * preference off and shows a toast.
     */
    private void onVoiceCancelClick(final int buttonId, final String input) {
        AppPreferences.getInstance().setVoiceEnabledStatus(false);
        Toast.makeText(BaseActivity.this, getString(R.string.voice_settings_off), Toast.LENGTH_SHORT).show();
    }

    private static void dismissSnackbar(View view) {
    }

    /**
     * Notifications are posted with the tag notification_id_new, so cancelling needs both that tag
     * and the numeric id.
     */
    private void cancelNotificationById(int notificationId) {
        NotificationManagerCompat.from(this).cancel("notification_id_new", notificationId);
    }

    private void cancelNotificationDelayed(int notificationId) {
        NotificationManagerCompat.from(this).cancel("notification_id_new", notificationId);
    }

    /**
     * Returns a new filtered bitmap rotated by the given degrees; at 90 or 270 the width and
     * height of the result are swapped.
     */
    private Bitmap rotateBitmap(Bitmap original, float degrees) {

        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);

        return Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), matrix, true);
    }

    /**
     * Decodes the file at half size in each dimension (inSampleSize 2 turns 4000x3000 into
     * 2000x1500), then rotates it to match its EXIF orientation tag. If the EXIF data cannot be
     * read, the orientation is treated as undefined and the decoded bitmap is returned unrotated.
     */
    protected Bitmap loadRotatedBitmap(String filePath) {

        ExifInterface ei = null;
        try {
            ei = new ExifInterface(filePath);
        } catch (IOException e) {
            LoggerRegistry.getLogger().logException(e);
        }
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // out width divided by 2, out height divided by 2
        options.inSampleSize = 2;

        // Get the correctly rotated bitmap
        Bitmap original = BitmapFactory.decodeFile(filePath, options);
        Bitmap rotatedBitmap = null;
        int orientation = ei != null ? ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_UNDEFINED) : ExifInterface.ORIENTATION_UNDEFINED;

        // Only the 90, 180 and 270 tags rotate; normal, undefined and any other orientation,
        // including mirrored ones, keep the decoded bitmap as it is.
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                rotatedBitmap = rotateBitmap(original, 90);
                break;

            case ExifInterface.ORIENTATION_ROTATE_180:
                rotatedBitmap = rotateBitmap(original, 180);
                break;

            case ExifInterface.ORIENTATION_ROTATE_270:
                rotatedBitmap = rotateBitmap(original, 270);
                break;

            case ExifInterface.ORIENTATION_NORMAL:
                rotatedBitmap = original;
            default:
                rotatedBitmap = original;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return rotatedBitmap;
    }

    // region Methods

    public void saveQrBitmap(Bitmap bitmap) {
        // Stored first so onRequestPermissionsResult can still save the image if a permission
        // request interrupts this call.
        qrBitmap = bitmap;
        // Only Android 9 (P) and lower need WRITE_EXTERNAL_STORAGE for this insert; newer versions
        // write straight to the image store.
        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            int permissionCheck = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                // When a rationale is due, an indefinite snackbar explains and its OK action asks
                // for the permission; the save then resumes in onRequestPermissionsResult with
                // request code 100.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    Snackbar.make(getSnackbarParentView(), R.string.permission_storage_rationale,
                            Snackbar.LENGTH_INDEFINITE).setAction(R.string.ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ActivityCompat.requestPermissions(BaseActivity.this, storagePermissions,
                                    storagePermissionRequestCode);
                        }
                    }).show();
                } else {
                    ActivityCompat.requestPermissions(this, storagePermissions,
                            storagePermissionRequestCode);
                }

            }else{
                saveBitmapToGallery(bitmap);
            }
        }else{
            saveBitmapToGallery(bitmap);
        }
    }

    /**
     * Maps a shown error message back to an analytics event by comparing it, ignoring case, with
     * localized resource strings, so the message must be non-null and in the current locale. For
     * the invalid-registration message, the event depends on AnalyticsTracker.registrationChannel:
     * 1, 3 and 4 each have their own event name, and any other channel sends nothing. Messages
     * that match no resource send no event.
     */
    public void trackErrorMessage(String message) {
        if (message.equalsIgnoreCase(getString(R.string.err_invalid_acra))) {
            switch (AnalyticsTracker.registrationChannel) {
                case 1: {
                    AnalyticsTracker.getInstance().trackEvent("mer_reg_ibank_acrafail", "");
                    break;
                }
                case 3: {
                    AnalyticsTracker.getInstance().trackEvent("mer_reg_paylah_acrafail", "");
                    break;
                }
                case 4: {
                    AnalyticsTracker.getInstance().trackEvent("mer_reg_other_acrafail", "");
                    break;
                }
            }

        } else if (message.equalsIgnoreCase(getString(R.string.msg_no_internet))) {
            AnalyticsTracker.getInstance().trackEvent("mer_noconnection", "");
        } else if (message.equalsIgnoreCase(getString(R.string.err_no_remaining_transfers))) {
            AnalyticsTracker.getInstance().trackEvent("mer_home_sendacctnoremain", "");
        } else if (message.equalsIgnoreCase(getString(R.string.insufficient_funds))) {
            AnalyticsTracker.getInstance().trackEvent("mer_home_sendacctnoremain", "");
        } else if (message.equalsIgnoreCase(getString(R.string.err_refund_fail))) {
            AnalyticsTracker.getInstance().trackEvent("mer_details_refundfail", "");
        } else if (message.equalsIgnoreCase(getString(R.string.err_refund_insufficient_funds))) {
            AnalyticsTracker.getInstance().trackEvent("mer_home_sendacctinsuf", "");
        }
    }

    /**
     * Skipped while the activity is finishing. The dismiss itself runs on the UI thread, and an
     * exception from it is only logged, so callers on background threads can call this safely.
     */
    public void dismissProgressDialog() {
        if (!isFinishing()) {
            if (progressDialog != null && progressDialog.isShowing()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            progressDialog.dismiss();
                        } catch (Exception exception) {
                            Log.i("BaseActivity", "progressDialog dismiss unsuccessful.");
                        }
                    }
                });
            }
        }
    }

    /**
     * Assumes the TabLayout's first child is the strip holding one ViewGroup per tab, and applies
     * the app font size and tab typeface to each TextView found directly inside a tab.
     */
    protected void applyTabFont(TabLayout tabLayout) {
        ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildCount; i++) {
                View tabChild = vgTab.getChildAt(i);
                if (tabChild instanceof TextView) {
                    TextView textView = (TextView) tabChild;
                    TextViewUtils.applyFontSize(textView);
                    textView.setTypeface(FontUtils.getTabTypeface(getApplicationContext()));
                }
            }
        }
    }

    /**
     * Only stores the language code; attachBaseContext applies it, so a recreate is needed before
     * the screen changes language.
     */
    protected void setLanguage(String languageCode) {
        AppPreferences.getInstance().setLang(languageCode);
    }

    /**
     * Shares a plain-text invitation built from a template and the signed-in user's userId,
     * letting the user pick the target app from a chooser.
     */
    public void shareInvitation() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.dynamic_msg_share_invitation,
                AppPreferences.getInstance().getUserInfo().userId));
        startActivity(Intent.createChooser(sendIntent, "Share via"));
    }

    /**
     * Shows an indefinite snackbar with a custom layout: the stock text view is made INVISIBLE and
     * the inflated view is inserted at index 0. Icons are set only when both actionId and alertId
     * are non-zero, so passing 0 for either keeps the layout's default images. The action icon is
     * the only built-in way to dismiss it.
     */
    protected void showCustomSnackbar(View parentView, CharSequence title, CharSequence message, int actionId, int alertId) {
        final Snackbar snackbar = Snackbar.make(parentView, "", Snackbar.LENGTH_INDEFINITE);
        Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
        TextView textView = snackbarLayout.findViewById(R.id.snackbar_text);
        textView.setVisibility(View.INVISIBLE);
        View snackView = LayoutInflater.from(this).inflate(R.layout.custom_snackbar, null);
        ImageView actionImageView = snackView.findViewById(R.id.actionImageView);
        ImageView alertImageView = snackView.findViewById(R.id.alertImageView);
        TextView msgTextView = snackView.findViewById(R.id.messageTextView);
        TextView titletextView = snackView.findViewById(R.id.titleTextView);
        TextViewUtils.decreaseFontSize(titletextView);
        TextViewUtils.decreaseFontSize(msgTextView);
        titletextView.setText(title);
        msgTextView.setText(message);
        if (actionId != 0 && alertId != 0) {
            actionImageView.setImageResource(actionId);
            alertImageView.setImageResource(alertId);

        }
        snackbarLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.snackBarBg));
        actionImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                snackbar.dismiss();
            }
        });

        snackbarLayout.addView(snackView, 0);
        textView.setTypeface(FontUtils.getTextTypeface(this));
        msgTextView.setTypeface(FontUtils.getTextTypeface(this));
        titletextView.setTypeface(FontUtils.getTextTypeface(this));
        snackbar.show();
    }

    /**
     * Returns without showing anything if the activity is finishing. The dialog cannot be
     * cancelled, so the user has to press OK, which sends the message to trackErrorMessage;
     * message must therefore be non-null.
     */
    public void showAlertDialog(CharSequence title, final CharSequence message) {
        if (isFinishing()) {
            return;
        }
        AlertDialogHelper customAlertDialog = new AlertDialogHelper(this);
        customAlertDialog.setTitle(title);
        customAlertDialog.setMessage(message);
        customAlertDialog.setPositiveButtonResWithCallback(R.string.ok, new AlertDialogHelper.ResultCallback() {
            @Override
            public void onResult(int buttonId, String input) {
                trackErrorMessage(message.toString());
            }
        });
        customAlertDialog.setCancelable(false);
        customAlertDialog.show();
    }

    /**
     * messageKey is not read; the shared dialog is shown on the UI thread only when it exists and
     * is not already visible, after the soft keyboard is hidden.
     */
    public void showProgressDialog(String messageKey) {
        if (progressDialog != null) {
            hideKeyboard2();
            if (!progressDialog.isShowing()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.show();
                    }
                });
            }
        }
    }

    /**
     * Convenience wrapper with no click action; icon 0 means no leading drawable.
     */
    protected void showSnackbar(View snackbar, CharSequence message, int icon) {
        showSnackbarWithAction(snackbar, message, icon, null);
    }

    /**
     * Long-duration snackbar with an optional left drawable padded by large_space, a line limit
     * from the snackbar_max_lines integer resource, and the app background and typeface. The click
     * listener is set on the whole snackbar view; null leaves the snackbar with no click action.
     */
    protected void showSnackbarWithAction(View parentView, CharSequence message, int icon, View.OnClickListener actionClickListener) {
        Snackbar snackbar = Snackbar.make(parentView, message, Snackbar.LENGTH_LONG);
        View snackbarView = snackbar.getView();
        TextView textView = snackbarView.findViewById(R.id.snackbar_text);
        if (icon != 0) {
            TextViewUtils.setCompoundDrawablesById(textView, icon, 0, 0, 0);
            textView.setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.large_space));
        }
        textView.setMaxLines(getInt(R.integer.snackbar_max_lines));
        snackbarView.setBackgroundColor(ContextCompat.getColor(BaseActivity.this, R.color.snackBarBg));
        snackbarView.setOnClickListener(actionClickListener);
        textView.setTypeface(FontUtils.getTextTypeface(BaseActivity.this));
        snackbar.show();
    }

    /**
     * Stores en and recreates at once so attachBaseContext runs again with the new locale.
     */
    protected void setEnglishLanguage() {
        setLanguage("en");
        recreateActivity();
    }

    public void showSnackbarOnRoot(CharSequence message, int icon) {
        showSnackbar(getSnackbarParentView(), message, icon);
    }

    protected void setChineseLanguage() {
        setLanguage("zh");
        recreateActivity();
    }

    public void showToast(int messageId) {
        Toast.makeText(BaseActivity.this, messageId, Toast.LENGTH_SHORT).show();

    }

    public void showSnackbarMessage(final CharSequence message) {
        showSnackbar(getSnackbarParentView(), message, 0);
    }

    /**
     * The stored code is zh-rTW, the resource-qualifier form; how it becomes a Locale is left to
     * PaymentUtils.getLocale.
     */
    protected void setTraditionalChineseLanguage() {
        setLanguage("zh-rTW");
        recreateActivity();
    }

    /**
     * Delegates to MyApplication.startSessionTimer; the cast requires the application context to
     * be MyApplication.
     */
    public void resetApplicationState() {
        ((MyApplication) getApplicationContext()).startSessionTimer();
    }

    /**
     * A status of 0 means Play services are available. For any other status the result is false,
     * and if the error can be resolved by the user a Google error dialog is shown with request
     * code 101.
     */
    protected boolean isGooglePlayServicesAvailable() {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int status = googleApiAvailability.isGooglePlayServicesAvailable(this);
        if (status != 0) {
            LoggerRegistry.getLogger().debug("BaseActivity", "googlePlayServices Not Available....");
            if (googleApiAvailability.isUserResolvableError(status)) {
                googleApiAvailability.getErrorDialog(this, status, 101).show();
            }
            return false;
        } else {
            LoggerRegistry.getLogger().debug("BaseActivity", "googlePlayServices Available....");
            return true;
        }
    }

    /**
     * Shares the image saved by saveQrBitmap through a chooser. The message template depends on
     * the country from the SDK preferences (SG or otherwise) and, for item QR codes with brand
     * sharing on, on a template that takes an expiry date. Any exception is recorded and shown as
     * a file-exception alert.
     */
    public void shareQrCode(boolean isItemQr) {
        String dateTime = "";

        try {

            int id = R.string.msg_sg_share_qr;

            if (app.sdk.core.AppPreferences.getInstance().getCountry().equals("SG")) {
                id = R.string.msg_sg_share_qr;
            } else {
                id = R.string.msg_hk_share_qr;
            }

            // The stored expiry is parsed as yyyy-MM-dd HH:mm:ss and reformatted as dd MMMM yyyy,
            // hh:mm a; on a parse failure dateTime stays empty and the template is filled with an
            // empty string.
            if (AppPreferences.getInstance().isShareQrBrand() && isItemQr) {
                SimpleDateFormat formatter;
                formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                SimpleDateFormat parser = new SimpleDateFormat("dd MMMM yyyy, hh:mm a");
                try {
                    dateTime = parser.format(formatter.parse(AppPreferences.getInstance().getPayRailsExpDate()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                id = R.string.msg_payment_rails_share_qr;
            }

            // Without a saved URI there is nothing to attach, so the user gets a file-not-found
            // alert instead of a chooser.
            if (qrImageUri != null) {

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_STREAM, qrImageUri);
                // The URI is set as clip data and data together with the read and write grant
                // flags, so the receiving app is granted access to the content URI through the
                // chooser.
                sendIntent.setClipData(ClipData.newRawUri("QR Image", qrImageUri));
                sendIntent.setDataAndType(qrImageUri, "image/*");
                sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                sendIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                if (AppPreferences.getInstance().isShareQrBrand() && isItemQr)
                    sendIntent.putExtra(Intent.EXTRA_TEXT, getString(id, dateTime));
                else
                    sendIntent.putExtra(Intent.EXTRA_TEXT, getString(id));

                startActivity(Intent.createChooser(sendIntent, "Share via"));
            } else {
                FirebaseCrashlytics.getInstance().log("ShareQR::imageContentUri doesn't exist. IsItemQR: " + isItemQr);
                showAlertDialogRes(R.string.error, R.string.err_file_not_found);
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log("ShareQR::Catch: " + e.getMessage());
            FirebaseCrashlytics.getInstance().recordException(e);
            showAlertDialogRes(R.string.error, R.string.err_file_exception);
        }
    }

    /**
     * starts PlayStore App with given package name or play store url in a browser.
     */
    public void openPlayStoreForUpdate() {

        final String appPackageName = getPackageName();
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + appPackageName));
            startActivityWithTransition(intent, false);

        } catch (Exception snag) {
            LoggerRegistry.getLogger().logException(snag);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
            startActivityWithTransition(intent, false);
        }
    }

    /**
     * Does nothing when no view has focus, because the window token comes from the focused view.
     */
    public void hideKeyboard2() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Cancels the notification whose id the launching intent carries under notification_id_new; a
     * missing extra defaults to 0, while navigateToTutorial sends -1, which matches no id posted
     * here.
     */
    public void clearNotificationFromIntent(Intent intent) {
        NotificationManagerCompat.from(this).cancel("notification_id_new", intent.getIntExtra("notification_id_new", 0));
    }

    protected void setButtonBackground(Button button, boolean enable) {
        if (enable) {
            button.setBackgroundResource(R.drawable.rect_rounded_corner_color_accent);
        } else {
            button.setBackgroundResource(R.drawable.rect_rounded_corner_color_light_grey);
        }
    }

    /**
     * Delegates to MyApplication.clearSessionTimeout; navigateToTutorial calls this before
     * anything else.
     */
    public void clearCachedData() {
        ((MyApplication) getApplicationContext()).clearSessionTimeout();
    }

    /**
     * Builds the short phrase sent to speech. Sale and refund phrases carry only the formatted
     * amount, plus the loginId for refunds made by another user; payout phrases carry the
     * formatted date. onNewNotification, onNewNotificationHandler and onNewSellerModeTransaction
     * all share this text. Sales with a userId of 0 use their own phrase but, unlike the display
     * text, other sales are not split by who collected them.
     */
    public CharSequence buildSpokenTransactionText(Transaction transaction) {
        int domainTypeId = MyApplication.sessionActive ? R.string.voice_cashier_mode : R.string.voice_history;
        String domainType = getString(domainTypeId).toLowerCase();
        CharSequence text;
        switch (transaction.txnType) {
            case "SALE":
                if (transaction.userId == 0) {//paymentrails
                    text = getString(R.string.new_voice_dynamic_collect_paymentrail_notification_template,
                            PaymentUtils.formatAmountWithSymbol(transaction.amount));
                } else {
                    text = getString(R.string.new_voice_dynamic_collect_notification_template,
                            PaymentUtils.formatAmountWithSymbol(transaction.amount));
                }
                break;

            case "REFUND":
                if (AppPreferences.getInstance().getUserInfo().userId.equalsIgnoreCase(transaction.loginId)) {
                    text = getString(R.string.new_voice_dynamic_refund_notification_template,
                            PaymentUtils.formatAmountWithSymbol(transaction.amount));
                } else {
                    text = getString(R.string.new_voice_dynamic_refund_by_other_user_notification_template,
                            PaymentUtils.formatAmountWithSymbol(transaction.amount),
                            transaction.loginId
                    );
                }
                break;

            case "PAYOUT":
                if (transaction.isAutomatedSweep) {
                    text = getString(R.string.new_voice_dynamic_auto_payout_notification_template,
                            PaymentUtils.formatTimestamp(transaction.txnDate,
                                    "dd-MMM-yyyy HH:mm"));
                } else {
                    if (AppPreferences.getInstance().getUserInfo().userId
                            .equalsIgnoreCase(String.valueOf(transaction.loginId))) {
                        text = getString(R.string.new_voice_dynamic_payout_notification_template,
                                PaymentUtils.formatTimestamp(transaction.txnDate,
                                        "dd-MMM-yyyy HH:mm"));
                    } else {
                        text = getString(R.string.new_voice_dynamic_payout_by_other_user_notification_template, transaction.loginId,
                                PaymentUtils.formatTimestamp(transaction.txnDate,
                                        "dd-MMM-yyyy HH:mm"));
                    }
                }
                break;

            default:
                text = getString(R.string.new_voice_new_transaction_notification);
        }
        return text;
    }

    public void showEmptyProgressDialog() {
        showProgressDialog("");
    }

    protected Spanned getHtmlString(int resId) {
        return toHtml(getString(resId));
    }

    /**
     * Wraps the base context in a configuration carrying PaymentUtils.getLocale before super runs,
     * so every resource lookup in the activity, including those in onCreate, uses that locale.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        final Configuration configuration = new Configuration();
        configuration.setLocale(PaymentUtils.getLocale());
        final Context context = newBase.createConfigurationContext(configuration);
        super.attachBaseContext(context);
    }

    protected Spanned toHtml(String string) {
        return PaymentUtils.fromHtml(string);
    }

    /**
     * Clears the application session and then goes to the tutorial, flagging the exit as a session
     * timeout; onSessionExpired calls this.
     */
    public void logoutAndRedirect() {
        ((MyApplication) getApplication()).clearSession();
        navigateToTutorial(true);
    }


    protected String[] getStringArrayRes(int resId) {
        return getResources().getStringArray(resId);
    }

    /**
     * Plain start (request code 0) with the slide-in animation and an optional finish.
     */
    protected void startActivityWithTransition(Intent intent, boolean finishFlag) {
        launchActivity(intent, finishFlag, 0);
    }

    /**
     * Two-stage check using commands and strings supplied by NativeInteractor. The first command's
     * output must contain the first decoded string; only then is the second command run, and its
     * output must contain the second decoded string. Both matches give true; any other outcome
     * gives false.
     */
    public boolean isDeviceRooted() {
        boolean rooted;
        CommandExecutor commandExecutor = new CommandExecutor();
        byte[] sbinInCapsBase64 = Base64.decode(NativeInteractor.getInstance().getSbinInCapsBase64(), 0);
        String sbinCaps = new String(sbinInCapsBase64);
        byte[] sbinInSmallBase64 = Base64.decode(NativeInteractor.getInstance().getSbinInSmallBase64(), 0);
        String sbin = new String(sbinInSmallBase64);
        String mountResult = commandExecutor.execute(NativeInteractor.getInstance().getSbinCommand());

        if (mountResult.contains(sbinCaps)) {
            String procResult = commandExecutor.execute(NativeInteractor.getInstance().getProcCommand());
            if (procResult.contains(sbin)) {
                rooted = true;
            }else{
                rooted = false;
            }
        }else{
            rooted = false;
        }

        return rooted;
    }

    public void showSnackbarRes(int resourceId) {
        showSnackbar(getSnackbarParentView(), getString(resourceId), 0);

    }

    /**
     * Request code 0 starts the activity normally; any other value starts it for a result. The
     * keyboard is hidden first and the slide-in animation is applied before the optional finish.
     */
    protected void launchActivity(Intent intent, boolean finishFlag, int requestCode) {
        hideKeyboard2();
        if (requestCode == 0) {
            startActivity(intent);
        } else {
            startActivityForResult(intent, requestCode);
        }
        overridePendingTransition(R.anim.right_in, 0);
        if (finishFlag) {
            finish();
        }
    }

    public int getInt(int id) {
        return getResources().getInteger(id);
    }

    /**
     * Same as launchActivity but the slide-in animation can be turned off with animationFlag.
     */
    protected void launchActivityWithAnimation(Intent intent, boolean finishFlag, int requestCode, boolean animationFlag) {
        hideKeyboard2();
        if (requestCode == 0) {
            startActivity(intent);
        } else {
            startActivityForResult(intent, requestCode);
        }
        if (animationFlag) {
            overridePendingTransition(R.anim.right_in, 0);
        }
        if (finishFlag) {
            finish();
        }
    }

    protected void startActivityClass(Class clazz, boolean finishFlag) {
        startActivityWithTransition(new Intent(this, clazz), finishFlag);
    }

    /**
     * Request code 125 is the return from the notification-listener settings. If the listener is
     * still not enabled while voice is on, the shared dialogHelper is reconfigured and shown again
     * with Open Settings and Cancel. In every other case any visible instance of that dialog is
     * dismissed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 125) {
            if (!NotificationManagerCompat.getEnabledListenerPackages(this).contains(getPackageName())
                    && AppPreferences.getInstance().isVoiceEnabledStatus()) {
                dialogHelper.setCancelable(false);
                dialogHelper.setTitle(getString(R.string.voice_enable_permission_needed));
                dialogHelper.setMessage(getString(R.string.voice_enable_permission_not_granted, getString(R.string.app_name)));
                dialogHelper.setPositiveButtonWithCallback(getString(R.string.voice_enable_open_settings),
                        this::onVoiceOpenSettingsClick);
                dialogHelper.setNegativeButtonWithCallback(getString(R.string.cancel),
                        this::onVoiceCancelClick);

                dialogHelper.show();
            } else {
                if (dialogHelper != null) {
                    if (dialogHelper.isShowing()) {
                        dialogHelper.dismiss();
                    }
                }
            }
        } else {
            if (dialogHelper != null) {
                if (dialogHelper.isShowing()) {
                    dialogHelper.dismiss();
                }
            }
        }
    }

    /**
     * super runs first, so the exit animation is applied to the transition the back press starts.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, R.anim.right_out);
    }

    /**
     * The keyboard is hidden before any navigation. HelpActivity and CreateQrActivity close with a
     * bottom-out animation; on every other screen the close icon returns to TutorialActivity,
     * reusing it through the clear-top and single-top flags, and finishes this activity.
     */
    @Override
    public void onClick(View view) {
        hideKeyboard2();
        int id = view.getId();
        if (id == R.id.closeImageView) {
            if (this instanceof HelpActivity || this instanceof CreateQrActivity) {
                finish();
                overridePendingTransition(0, R.anim.bottom_out);
            } else {
                Intent intent = new Intent(this, TutorialActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityWithTransition(intent, true);
            }
        } else if (id == R.id.backImageView) {
            onBackPressed();
        }
    }

    // endregion
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the token fetch and DeviceInfo registration come first, the loading
        // dialog must exist before any show call, and EventBus registration, paired with
        // onDestroy, comes before dialogHelper is built. The screen stays on only when a session
        // is active at creation time.
        super.onCreate(savedInstanceState);
        fetchFcmToken();
        DeviceInfo.getInstance().setActivity(this);

        progressDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        View view = LayoutInflater.from(BaseActivity.this).inflate(R.layout.dialog_loading_animation_layout, null);
        progressDialog.setContentView(view);
        progressDialog.setCancelable(false);
        EventBus.getDefault().register(this);

        dialogHelper = new AlertDialogHelper(this);

        if (MyApplication.sessionActive) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        LoggerRegistry.getLogger().debug("BaseActivity", "onCreate: Dimension = " + getString(R.string.dimension));
    }

    @Override
    protected void onDestroy() {
        // Unregistering here stops EventBus from keeping a reference to this destroyed activity or
        // delivering events to it.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Handles a TransactionEvent on the main thread. The spoken text is spoken and remembered in
     * DeviceInfo only when it is non-empty and the paired NewVoiceNotification is not equal to the
     * last one stored, which stops the same event from being spoken twice. A system notification
     * is then posted and cancelled one second later, and a snackbar linking to HomeActivity can
     * follow.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewNotification(TransactionEvent event) {
        CharSequence cspoken = buildSpokenTransactionText(event.transaction);
        String spoken = cspoken.toString();
        NewVoiceNotification newVoiceNotification = new NewVoiceNotification(buildVoiceNotificationText(event.transaction).toString(), spoken);

        if (!spoken.isEmpty() && !newVoiceNotification.equals(DeviceInfo.getInstance().getVoiceNotification())) {
            SpeechManager.getInstance().speak(spoken);
            DeviceInfo.getInstance().setVoiceNotification(newVoiceNotification);
        }

        try {
            //here we will put our Popup Notification.
            String timestamp = Long.toString(System.currentTimeMillis());
            // The id is the last four digits of the current millisecond time, so it lies between 0
            // and 9999; a time ending in 0345 gives 345, because parseInt drops the leading zero.
            String last4Digits = timestamp.substring(timestamp.length() - 4);

            int notificationId = Integer.parseInt(last4Digits);

            Intent intent = new Intent(this, PushNotificationHandlerActivity.class);
            intent.putExtra("exit_due_to_session_timeout", false);
            intent.putExtra("notification_id_new", notificationId);

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);


            // All notifications share request code 1010 with FLAG_UPDATE_CURRENT, so each new one
            // overwrites the extras, including notification_id_new, of the existing pending
            // intent. FLAG_IMMUTABLE is added from Android 12 (S), where a mutability flag is
            // mandatory.
            PendingIntent pendingIntent;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pendingIntent = PendingIntent.getActivity(this, 1010, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            } else {
                pendingIntent = PendingIntent.getActivity(this, 1010, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }

            // Channel 1771 is used as given; priority 1 is NotificationCompat.PRIORITY_HIGH, which
            // governs heads-up display on devices before notification channels.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "1771")
                    .setSmallIcon(R.drawable.ic_notif)
                    .setColor(getColor(R.color.colorAccent))
                    .setContentText(buildTransactionNotificationText(event.transaction))
                    .setContentIntent(pendingIntent)
                    .setPriority(1)
                    .setAutoCancel(true);

            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
            notificationManager.notify("notification_id_new", notificationId, builder.build());

            // The notification is removed one second after posting, so it shows only briefly.
            new Handler(Looper.getMainLooper()).postDelayed(() -> cancelNotificationById(notificationId), 1000);


        } catch (Exception e) {
            e.printStackTrace();
        }

        LoggerRegistry.getLogger().debug("BaseActivity", "onNewNotification: " + event.transaction.txnRefNo);
        // The snackbar appears only when no passcode is set and the application reports the
        // session as timed out. Its tap opens HomeActivity on the overview tab when a session is
        // active and on the history tab otherwise.
        if (!MyApplication.isPasscodeSet && ((MyApplication) getApplication()).isSessionTimedOut()) {
            showSnackbarWithAction(getSnackbarParentView(), buildTransactionNotificationText(event.transaction), 0, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(BaseActivity.this, HomeActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

                    if (MyApplication.sessionActive) {
                        intent.putExtra("go_to", BottomTabOverviewFragment.class.getName());
                    } else {
                        intent.putExtra("go_to", BottomTabHistoryFragment.class.getName());
                    }
                    startActivityWithTransition(intent, false);

                }
            });
        }
    }

    /**
     * EventBus delivers every posted String here. Messages containing SALE are parsed as
     * Transaction JSON and spoken, with the same repeat check as onNewNotification. Other messages
     * are only logged, with an Ad-hoc prefix stripped from the voice form, and are posted as a
     * notification only while the DeviceInfo session flag is set; the flag is cleared right after,
     * so it allows one notification each time it is set. A snackbar follows when no session is
     * active and the session has timed out.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewNotificationHandler(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            if(msg.contains("SALE")) {
                Gson jsonParser = new Gson();
                Transaction transaction = jsonParser.fromJson(msg, Transaction.class);
                CharSequence cspoken = buildSpokenTransactionText(transaction);
                String spoken = cspoken.toString();
                try {
                    NewVoiceNotification newVoiceNotification = new NewVoiceNotification(msg, spoken);
                    if(!spoken.isEmpty() && !newVoiceNotification.equals(DeviceInfo.getInstance().getVoiceNotification()) ) {
                        LoggerRegistry.getLogger().debug("onNewNotificationHandler", "Speaking : " + spoken);
                        SpeechManager.getInstance().speak(spoken);
                        DeviceInfo.getInstance().setVoiceNotification(newVoiceNotification);
                    }
                }catch (Exception e){
                    LoggerRegistry.getLogger().debug("onNewNotificationHandler", "Err : " + e.getMessage());
                }
            }else{
                try {
                    String voiceMsg = msg.replace("Ad-hoc ", "");
                    NewVoiceNotification newVoiceNotification = new NewVoiceNotification(msg, voiceMsg);
                    if (msg.contains("Ad-hoc ") && !newVoiceNotification.equals(DeviceInfo.getInstance().getVoiceNotification())) {
                        Log.e("Notif", "Ad-Hoc Msg : " + voiceMsg);
                    } else if (!newVoiceNotification.equals(DeviceInfo.getInstance().getVoiceNotification())) {
                        Log.e("Notif", "Display Msg : " + msg);
                    }
                }catch (Exception e){
                    LoggerRegistry.getLogger().debug("Notif", "Ad-Hoc Notif Voice Err: " + e.getMessage());
                }

                //here we will put our Popup Notification.
                try {

                    String timestamp = Long.toString(System.currentTimeMillis());
                    String last4Digits = timestamp.substring(timestamp.length() - 4);

                    int notificationId = Integer.parseInt(last4Digits);

                    Intent intent = new Intent(this, PushNotificationHandlerActivity.class);
                    intent.putExtra("exit_due_to_session_timeout", false);
                    intent.putExtra("notification_id_new", notificationId);

                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);


                    PendingIntent pendingIntent;

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        pendingIntent = PendingIntent.getActivity(this, 1010, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    } else {
                        pendingIntent = PendingIntent.getActivity(this, 1010, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    }

                    NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "1771")
                            .setSmallIcon(R.drawable.ic_notif)
                            .setColor(getColor(R.color.colorAccent))
                            .setContentText(msg)
                            .setContentIntent(pendingIntent)
                            .setPriority(1)
                            .setAutoCancel(true);

                    NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);

                    if(DeviceInfo.getInstance().isSessionFlag()) {
                        notificationManager.notify("notification_id_new", notificationId, builder.build());
                        DeviceInfo.getInstance().setSessionFlag(false);
                        new Handler(Looper.getMainLooper()).postDelayed(() -> cancelNotificationDelayed(notificationId), 1000);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (!MyApplication.sessionActive && ((MyApplication) getApplication()).isSessionTimedOut()) {
                showSnackbarWithAction(getSnackbarParentView(), msg, 0, view -> dismissSnackbar(view));

            }
        }
    }

    /**
     * Speaks the transaction only when a session is active and the application reports it as timed
     * out; in any other state it only logs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewSellerModeTransaction(Transaction transaction) {
        if (MyApplication.sessionActive && ((MyApplication) getApplication()).isSessionTimedOut()) {
            CharSequence cspoken = buildSpokenTransactionText(transaction);
            String spoken = cspoken.toString();
            SpeechManager.getInstance().speak(spoken);
        } else {
            Log.e("TTS", "Txn Event | Not in Seller mode or logged out");
        }

    }

    /**
     * Storage result (100): if every result is granted, the pending qrBitmap is saved, and a
     * missing bitmap produces an error alert; if any result is denied, a short snackbar appears.
     * Notification result (105): only a denial is reported. Other codes go to super.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        Log.e("Permission", "val: " + Arrays.toString(permissions));
        Log.e("Results", "val: " + Arrays.toString(grantResults));

        if (requestCode == storagePermissionRequestCode) {
            if (ArrayChecks.isAllZero(grantResults)) {
                if (qrBitmap != null) {
                    saveBitmapToGallery(qrBitmap);
                } else {
                    Log.e("Permission", "permission granted, Global qrBitmap null");
                    FirebaseCrashlytics.getInstance().log("permission granted, Global qrBitmap null");
                    showAlertDialog(getString(R.string.err_alert_title), getString(R.string.err_unable_to_save_file));
                }
            } else {
                Snackbar.make(getSnackbarParentView(), R.string.permission_storage_not_granted, Snackbar.LENGTH_SHORT).show();
            }
        } else if (requestCode == notificationPermissionRequestCode) {
            if (!ArrayChecks.isAllZero(grantResults)) {
                Snackbar.make(getSnackbarParentView(), R.string.permission_post_notifications_not_granted, Snackbar.LENGTH_SHORT).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Treats returning to the screen as user interaction, so the session timer logic in
     * onUserInteraction runs on each resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        onUserInteraction();
        hideKeyboard2();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSessionExpired(SessionExpiredEvent event) {
        LoggerRegistry.getLogger().debug("BaseActivity", "onSessionExpired: " + getClass().getName());
        logoutAndRedirect();
    }

    /**
     * DeviceInfo's vkey status mirrors the voice preference as Y or N. The notification permission
     * and voice listener checks run on every start, not only the first.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if(AppPreferences.getInstance().isVoiceEnabledStatus()){
            DeviceInfo.getInstance().setVkeyStatus("Y");
        } else {
            DeviceInfo.getInstance().setVkeyStatus("N");
        }

        requestNotificationPermission();
        showVoicePermissionDialog();
    }

    /**
     * While a session is active the timer is left alone. Otherwise, when the application reports a
     * timeout, interaction restarts the session timer, but only on the screens listed here, which
     * include home, inbox, settings, profile, QR, report and transfer screens; any other screen
     * leaves it unchanged.
     */
    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        if (MyApplication.sessionActive) {
            // No need to reset
            return;
        }
        if (((MyApplication) (getApplication())).isSessionTimedOut()) {
            if (this instanceof HomeActivity
                    || this instanceof InboxActivity
                    || this instanceof JoyRideActivity
                    || this instanceof GeneralSettingActivity
                    || this instanceof EnableTouchIdActivity
                    || this instanceof HelpSupportActivity
                    || this instanceof LanguageTextSizeActivity
                    || this instanceof TransactionDetailsActivity
                    || this instanceof ProfileActivity
                    || this instanceof CreateQrActivity
                    || this instanceof ItemQrCodeDetailsActivity
                    || this instanceof ItemQRPreviewActivity
                    || this instanceof SendReportActivity
                    || this instanceof SendToAccountActivity
            ) {
                resetSessionTimeout();

            }
        }
    }

    public void showAlertDialogRes(int titleId, int messageId) {
        showAlertDialog(getString(titleId), getString(messageId));
    }

    public void openUrl(String webUrl) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl));
        startActivity(browserIntent);
    }

    /**
     * The error is logged to Crashlytics, and the loading dialog and keyboard are cleared before
     * an alert is shown. Codes -3 and -6 show the same alert; -6 also resets the stored client
     * secret and marks the handshake as not done. Any other code goes to handleUnknownError, which
     * subclasses can override.
     */
    public void handleNetworkError(int error) {
        FirebaseCrashlytics.getInstance().log("Network Error : " + error);
        dismissProgressDialog();
        hideKeyboard2();
        if (error == -3) {
            showAlertDialogRes(R.string.error, R.string.err_unable_to_process_request);
        } else if (error == -6) {
            showAlertDialogRes(R.string.error, R.string.err_unable_to_process_request);
            // Reset handshake variables
            app.sdk.core.AppPreferences.getInstance().setClientSecret("");
            AppPreferences.getInstance().setHandshakeDone(false);

        } else {
            handleUnknownError(error);
        }
    }

    /**
     * Status 9002 shows the optional update dialog, whose Skip button hands control to the
     * caller's callback. Any other status shows the forced version with Update Now as the only
     * button. Update Now always opens the store page for this package.
     */
    public void showUpdateDialog(CommonResponse commonResponse, final
    AlertDialogHelper.ResultCallback resultCallback) {
        final AlertDialogHelper updateDialog = new AlertDialogHelper(this);
        updateDialog.setPositiveButtonWithCallback(getString(R.string.update_now),
                new AlertDialogHelper.ResultCallback() {
                    @Override
                    public void onResult(int buttonId, String input) {
                        openPlayStoreForUpdate();
                    }
                });
        if (commonResponse.status == 9002) {
            updateDialog.setTitle(getString(R.string.update_title_optional));
            updateDialog.setMessage(getString(R.string.update_mesg_optional));
            updateDialog.setNegativeButtonWithCallback(getString(R.string.skip), resultCallback);
        } else {
            updateDialog.setTitle(getString(R.string.update_title_force));
            updateDialog.setMessage(getString(R.string.update_mesg_force));
        }
        updateDialog.show();
    }

    public void handleUnknownError(int error) {
        showAlertDialogRes(R.string.error, R.string.err_unable_to_process_request);
    }

    /**
     * ButterKnife binds after the layout is inflated, and the listeners are attached after
     * binding, so subclasses that call this get working close and back icons without extra code.
     */
    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        ButterKnife.bind(this);
        bindClickListeners();
    }

    public void showProgressDialogRes(int titleResource) {
        showProgressDialog(getString(titleResource));
    }

    public void showKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        }
    }

    /**
     * Plain sign-out: unlike logoutAndRedirect it does not clear the application session and does
     * not flag a timeout.
     */
    public void logout() {
        navigateToTutorial(false);
    }

    /**
     * Clears the session timeout, resets the stored store info and QR list count, then starts
     * TutorialActivity in a fresh task, with new-task and clear-task flags removing the back
     * stack, and finishes this activity. The notification id extra is set to -1, which matches no
     * notification posted here.
     */
    public void navigateToTutorial(boolean exitDueToSessionTimeout) {
        clearCachedData();
        AppPreferences.getInstance().setStoreInfo(new StoreInfo());
        AppPreferences.getInstance().setQrListCount(0);
        Intent intent = new Intent(BaseActivity.this, TutorialActivity.class);
        intent.putExtra("exit_due_to_session_timeout", exitDueToSessionTimeout);
        intent.putExtra("notification_id_new", -1);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityWithTransition(intent, true);
    }

    public void resetSessionTimeout() {
        ((MyApplication) getApplicationContext()).restartSessionTimer();
    }


    protected void recreateActivity() {
        recreate();
    }


    /**
     * Returns a downscaled bitmap rotated to match its EXIF orientation. The first pass decodes
     * only bounds; the longer side sets the sample size against a 500-pixel target. Examples:
     * 4000x3000 gives 4000/500 = 8, so sample 8 and 500x375; 1800x1200 gives the integer 3, which
     * rounds down to sample 2 and 900x600; 400x300 keeps sample 1. Any failure along this path
     * falls back to MediaStore.getBitmap at full size, and null is returned if that also fails.
     */
    protected Bitmap loadBitmapFromUri(Uri imageUri) {

        try {

            // The DATA column gives a file path because ExifInterface is built from a path here; a
            // null cursor or a missing row throws and ends in the fallback.
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = this.getContentResolver().query(imageUri,
                    filePathColumn, null, null, null);
            String picturePath;
            try {
                cursor.moveToFirst();

                picturePath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
            } finally {
                cursor.close();
            }

            InputStream istream = this.getContentResolver().openInputStream(imageUri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;/*Only get width and height of the image*/
            options.inDither = true;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            BitmapFactory.decodeStream(istream, null, options);
            istream.close();
            // A width or height of -1 means the stream could not be decoded as an image, so null
            // is returned without trying the fallback.
            if (options.outWidth == -1 || options.outHeight == -1) {
                return null;
            }

            int maxFileSize = 500;
            int srcWidth = options.outWidth;
            int srcHeight = options.outHeight;
            int resizeWidth;
            if (srcHeight > srcWidth) {
                resizeWidth = srcHeight;
            } else {
                resizeWidth = srcWidth;
            }

            // Integer ratio of the longer side to the target size
            double sampleRatio = resizeWidth > maxFileSize ? resizeWidth / maxFileSize : 1.0;

            /* Now we need to resize image to fit in app*/
            BitmapFactory.Options makingOptions = new BitmapFactory.Options();
            makingOptions.inSampleSize = calculateSampleSize(sampleRatio);
            LoggerRegistry.getLogger().debug("BaseActivity", "rotateImage: samplesize" + makingOptions.inSampleSize);
            makingOptions.inDither = true;
            makingOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
            // The bounds pass used up the first stream, so a fresh one is opened for the real
            // decode.
            istream = this.getContentResolver().openInputStream(imageUri);
            Bitmap bitmap = BitmapFactory.decodeStream(istream, null, makingOptions);
            istream.close();

            // If the EXIF read fails, rotate stays 0 and the decoded bitmap is still returned,
            // copied through an identity matrix.
            int rotate = 0;
            try {
                int orientation = new ExifInterface(picturePath).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        rotate = 270;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        rotate = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        rotate = 90;
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                LoggerRegistry.getLogger().logException(e);
            }
            try {
                Matrix matrix = new Matrix();
                matrix.postRotate(rotate);
                return Bitmap.createBitmap(bitmap, 0, 0,
                        bitmap.getWidth(), bitmap.getHeight(),
                        matrix, true);
            } catch (Exception e) {
                LoggerRegistry.getLogger().logException(e);
            }
        } catch (Exception e) {
            LoggerRegistry.getLogger().logException(e);
        }
        try {
            return MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
        } catch (IOException imageException) {
            LoggerRegistry.getLogger().logException(imageException);
            return null;
        }
    }
}
