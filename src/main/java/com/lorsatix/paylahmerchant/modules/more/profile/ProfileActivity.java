/*
 * Shows the signed-in user's profile details and lets the user take, pick, replace or clear a
 * profile photo. ProfilePresenter fills the text fields and the photo through the ProfileMvpView
 * setters while the screen is being created. Tapping edit checks camera permission (plus external
 * storage write at API 28 and below), then opens a bottom sheet whose choice starts the camera or
 * the content picker, or clears the photo. A camera or picker image is redrawn into a JPEG in the
 * cache directory and handed to the Crop library for a square crop, and the cropped file's path is
 * saved in AppPreferences so the presenter can load it on the next visit. The request codes 1111
 * (camera), 1 (picker), 2222 (crop) and 100 (permissions) route each result back to the matching
 * handler.
 */
package com.lorsatix.paylahmerchant.modules.more.profile;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.exifinterface.media.ExifInterface;

import butterknife.BindView;

import com.lorsatix.paylahmerchant.R;
import com.lorsatix.paylahmerchant.common.ActionListBottomSheetDialogFragment;
import com.lorsatix.paylahmerchant.common.BaseActivity;
import com.google.android.material.snackbar.Snackbar;
import com.soundcloud.android.crop.Crop;

import de.hdodenhof.circleimageview.CircleImageView;

import com.squareup.picasso.Picasso;

import app.sdk.core.LoggerRegistry;

import app.ui.AppPreferences;
import app.ui.ArrayChecks;
import app.ui.FontUtils;
import app.ui.PaymentUtils;
import app.ui.TextViewUtils;

import contract.ProfileMvpPresenter;
import contract.ProfileMvpView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

/**
 * Acts as the click listener for the edit button and as the bottom sheet's listener, so both entry
 * points of the photo flow come back to this activity.
 */
public class ProfileActivity extends BaseActivity implements ProfileMvpView, ActionListBottomSheetDialogFragment.BottomSheetActionListener {

    @BindView(R.id.backImageView)
    ImageView backImageView;

    @BindView(R.id.toolbarTitleTextView)
    TextView toolbarTitleTextView;

    @BindView(R.id.closeImageView)
    ImageView closeImageView;

    @BindView(R.id.qrHeaderLinearLayout)
    LinearLayout qrHeaderLinearLayout;

    @BindView(R.id.profileCircleImageView)
    CircleImageView profileCircleImageView;

    @BindView(R.id.editButton)
    Button editButton;

    @BindView(R.id.userIdLabelTextView)
    TextView userIdLabelTextView;

    @BindView(R.id.userIdTextView)
    TextView userIdTextView;

    @BindView(R.id.roleLabelTextView)
    TextView roleLabelTextView;

    @BindView(R.id.roleTextView)
    TextView roleTextView;

    @BindView(R.id.organisationNameLabelTextView)
    TextView organisationNameLabelTextView;

    @BindView(R.id.organisationNameTextView)
    TextView organisationNameTextView;

    @BindView(R.id.outletNameLabelTextView)
    TextView outletNameLabelTextView;

    @BindView(R.id.outletNameTextView)
    TextView outletNameTextView;

    @BindView(R.id.nameLabelTextView)
    TextView nameLabelTextView;

    @BindView(R.id.nameTextView)
    TextView nameTextView;

    @BindView(R.id.mobileNumberLabelTextView)
    TextView mobileNumberLabelTextView;

    @BindView(R.id.mobileNumberTextView)
    TextView mobileNumberTextView;

    @BindView(R.id.emailLabelTextView)
    TextView emailLabelTextView;

    @BindView(R.id.emailTextView)
    TextView emailTextView;

    /**
     * sourceFile is the re-encoded input handed to the crop step, and photoFile is the camera's
     * temp file; photoFile is set only by createImageFile and read back by cropImage and
     * rotateBitmap after the camera returns.
     */
    File sourceFile, photoFile;
    /**
     * Content URI of photoFile: it is given to the camera as its output target and later passed to
     * cropImage.
     */
    Uri photoUri;
    private ProfileMvpPresenter presenter;
    /**
     * onRequestPermissionsResult filters on this value, so it must match the literal 100 used in
     * every requestPermissions call in requestPermissionsWithRationale.
     */
    private final int permissionRequestCode = 100;
    /**
     * Requested at API 28 and below, where the flow also needs write access to external storage.
     */
    private String[] cameraAndStoragePermissions = new String[]
            {
                    android.Manifest.permission.CAMERA,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
    /**
     * The only permission requested above API 28.
     */
    private String[] cameraPermissions = new String[]
            {
                    android.Manifest.permission.CAMERA,
            };
    /**
     * Request code for the content picker; onActivityResult tells it apart from 1111 (camera) and
     * 2222 (crop).
     */
    private static int galleryRequestCode = 1;
    /**
     * The camera and picker handlers set this just before calling cropImage, which reads it to
     * choose between decoding photoFile and reading the picked URI.
     */
    Boolean fromCamera = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            String photoPath = savedInstanceState.getString("photoFile");
            if (photoPath != null) {
                photoFile = new File(photoPath);
            }
            photoUri = savedInstanceState.getParcelable("photoUri");
        }
        setContentView(R.layout.activity_profile_new);
        setupViews();
        applyTextStyles();
        // Runs after the layout and view setup because the presenter immediately calls the view
        // setters, which write into the bound text views.
        initPresenter();
        setListeners();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (photoFile != null) {
            outState.putString("photoFile", photoFile.getAbsolutePath());
        }
        outState.putParcelable("photoUri", photoUri);
    }

    @Override
    public void setUserId(String userId) {
        userIdTextView.setText(userId);
    }

    @Override
    public void setRole(String role) {
        roleTextView.setText(role);
    }

    @Override
    public void setOrganisationName(String organisationName) {
        organisationNameTextView.setText(organisationName);
    }

    @Override
    public void setOutletName(String outletName) {
        outletNameTextView.setText(outletName);
    }

    @Override
    public void setName(String name) {
        nameTextView.setText(name);
    }

    @Override
    public void setMobileNumber(String mobileNumber) {
        mobileNumberTextView.setText(mobileNumber);
    }

    @Override
    public void setEmail(String email) {
        emailTextView.setText(email);
    }


    @Override
    public void onActionSelected(int requestCode, int actionCode, String actionTitle) {
        // The codes follow the order in which showPhotoOptions adds labels: 0 take photo, 1 choose
        // photo, 2 delete photo, and the last is offered only when a non-empty path is stored.
        switch (actionCode) {
            case 0:
                try {
                    // createImageFile also stores the new file in photoFile, which the camera
                    // branch of cropImage reads once the camera returns.
                    File image = createImageFile();
                    // Wraps the temp file in a content URI under this provider authority so the
                    // camera app can write into it.
                    photoUri = FileProvider.getUriForFile(this, "com.lorsatix.paylahmerchant.provider", image);
                } catch (IOException ex) {
                    LoggerRegistry.getLogger().logException(ex);
                    break;
                }
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // With EXTRA_OUTPUT set, the camera writes the image to photoUri, which is why
                // handleCameraResult never reads the result intent.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                startActivityForResult(intent, 1111);
                break;
            case 1:
                openGallery();
                break;
            case 2:

                // showPhotoOptions treats an empty path like null, so after this the delete option
                // is no longer offered.
                AppPreferences.getInstance().setUserPicPath("");
                profileCircleImageView.setImageResource(R.drawable.avatar);

                break;

        }
    }

    private void initPresenter() {
        presenter = new ProfilePresenter(this);
        presenter.loadProfileInfo();
        presenter.loadProfilePhoto();
    }

    public void openGallery() {
        Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
        galleryIntent.setType("image/*");
        startActivityForResult(galleryIntent, galleryRequestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Logs every result, including cancelled ones that none of the branches below act on.
        LoggerRegistry.getLogger().debug("ProfileActivity","onActivityResult() called with: requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]");
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled camera, picker or crop leaves the shown photo
        // and the stored path unchanged.
        if (requestCode == 1111 && resultCode == RESULT_OK) {
            handleCameraResult();
        } else if (requestCode == galleryRequestCode && resultCode == RESULT_OK && data != null) {

            // This branch also needs a non-null intent because the picked URI is read from it,
            // unlike the camera branch.
            handleGalleryResult(data);
        } else if (requestCode == 2222 && resultCode == RESULT_OK) {
            handleCropResult(data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Logs the requested permissions and their grant codes on every permission callback.
        Log.e("Permission", "val: " + Arrays.toString(permissions));
        Log.e("Results", "val: " + Arrays.toString(grantResults));
        if (requestCode == permissionRequestCode) {
            // Every entry must be 0, the value of PackageManager.PERMISSION_GRANTED, so a single
            // denial among camera and storage shows the not-granted message instead of the
            // options.
            if (ArrayChecks.isAllZero(grantResults)) {
                showPhotoOptions();
            } else {
                Snackbar.make(emailTextView, R.string.permission_camera_not_granted, Snackbar.LENGTH_SHORT).show();
            }
        } else {
            // Results for other request codes go to the base class.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void showProfilePicture(File photo) {
        // Both a null photo and a file that has since been removed fall back to the bundled avatar.
        if (photo != null && photo.exists()) {
            Picasso.with(this).load(photo).into(profileCircleImageView);

        } else {
            profileCircleImageView.setImageResource(R.drawable.avatar);

        }
    }

    @Override
    public void onClick(View v) {
        // The base class sees the click first; only the edit button is handled here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.editButton:
                checkPermissionsAndPick();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        LoggerRegistry.getLogger().debug("ProfileActivity","onDestroy() called");
        presenter = null;
        super.onDestroy();
    }

    /**
     * Sets the title typeface on the toolbar and the regular typeface on the button, the values
     * and the labels; relative text sizes are applied separately in applyTextStyles.
     */
    private void setupViews() {
        toolbarTitleTextView.setText(getResources().getString(R.string.profile));
        toolbarTitleTextView.setTypeface(FontUtils.getTitleTypeface(this));
        backImageView.setVisibility(View.VISIBLE);
        toolbarTitleTextView.setTypeface(FontUtils.getTitleTypeface(this));
        editButton.setTypeface(FontUtils.getRegularTypeface(this));
        userIdTextView.setTypeface(FontUtils.getRegularTypeface(this));
        roleTextView.setTypeface(FontUtils.getRegularTypeface(this));
        organisationNameTextView.setTypeface(FontUtils.getRegularTypeface(this));
        outletNameTextView.setTypeface(FontUtils.getRegularTypeface(this));
        nameTextView.setTypeface(FontUtils.getRegularTypeface(this));
        mobileNumberTextView.setTypeface(FontUtils.getRegularTypeface(this));
        emailTextView.setTypeface(FontUtils.getRegularTypeface(this));
        userIdLabelTextView.setTypeface(FontUtils.getRegularTypeface(this));
        roleLabelTextView.setTypeface(FontUtils.getRegularTypeface(this));
        organisationNameLabelTextView.setTypeface(FontUtils.getRegularTypeface(this));
        outletNameLabelTextView.setTypeface(FontUtils.getRegularTypeface(this));
        mobileNumberLabelTextView.setTypeface(FontUtils.getRegularTypeface(this));
        emailLabelTextView.setTypeface(FontUtils.getRegularTypeface(this));
        nameLabelTextView.setTypeface(FontUtils.getRegularTypeface(this));
    }

    /**
     * Values and the edit button get the standard size, while every label is made smaller than its
     * value.
     */
    private void applyTextStyles() {
        TextViewUtils.applyFontSize(toolbarTitleTextView);
        TextViewUtils.applyFontSize(editButton);
        TextViewUtils.applyFontSize(userIdTextView);
        TextViewUtils.applyFontSize(roleTextView);
        TextViewUtils.applyFontSize(organisationNameTextView);
        TextViewUtils.applyFontSize(outletNameTextView);
        TextViewUtils.applyFontSize(nameTextView);
        TextViewUtils.applyFontSize(mobileNumberTextView);
        TextViewUtils.applyFontSize(emailTextView);
        TextViewUtils.decreaseFontSize(userIdLabelTextView);
        TextViewUtils.decreaseFontSize(roleLabelTextView);
        TextViewUtils.decreaseFontSize(organisationNameLabelTextView);
        TextViewUtils.decreaseFontSize(outletNameLabelTextView);
        TextViewUtils.decreaseFontSize(nameLabelTextView);
        TextViewUtils.decreaseFontSize(mobileNumberLabelTextView);
        TextViewUtils.decreaseFontSize(emailLabelTextView);
    }

    private void setListeners() {
        // Registers this activity as the edit button's listener so that taps reach onClick.
        editButton.setOnClickListener(this);
    }

    private void showPhotoOptions() {
        // All three icons are always passed while there are only two or three labels; the list
        // order defines the action codes that onActionSelected switches on.
        ArrayList<Integer> images = new ArrayList();
        images.add(R.drawable.ic_camera_gray);
        images.add(R.drawable.ic_gallery_gray);
        images.add(R.drawable.ic_delete_gray);
        ArrayList<Integer> values = new ArrayList();
        // A null or empty stored path means there is no photo, so delete is offered only when a
        // non-empty path is stored.
        if (AppPreferences.getInstance().getUserPicPath() == null) {
            values.add(R.string.take_photo);
            values.add(R.string.choose_photo);
        } else if (AppPreferences.getInstance().getUserPicPath().equals("")) {
            values.add(R.string.take_photo);
            values.add(R.string.choose_photo);
        } else {
            values.add(R.string.take_photo);
            values.add(R.string.choose_photo);
            values.add(R.string.delete_photo);
        }
        // Request code 0 is passed to the sheet; onActionSelected ignores the request code and
        // switches only on the action code.
        ActionListBottomSheetDialogFragment actionListBottomSheetDialogFragment = ActionListBottomSheetDialogFragment.newInstanceWithoutTitle(0, values, images);
        actionListBottomSheetDialogFragment.show(getSupportFragmentManager(), actionListBottomSheetDialogFragment.getTag());
    }

    private void checkPermissionsAndPick() {
        // Above API 28 only camera access is checked; at 28 and below, camera and external storage
        // write must both be granted before the options appear, and otherwise both are requested
        // together.
        if (Build.VERSION.SDK_INT > 28) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestPermissionsWithRationale(cameraPermissions);
            }else{
                showPhotoOptions();
            }
        } else {
            if (
                    ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                            ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
            ) {
                showPhotoOptions();
            } else {
                requestPermissionsWithRationale(cameraAndStoragePermissions);
            }
        }
    }

    /**
     * Requests the given permissions either at once or after an indefinite Snackbar whose OK
     * button makes the same request; every path uses code 100 so the answer reaches
     * onRequestPermissionsResult.
     */
    private void requestPermissionsWithRationale(final String[] permissions) {
        if (permissions.length > 1) {
            // For the two-permission array, the request goes out at once only when neither
            // permission asks for a rationale; if either does, the Snackbar is shown first.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA) && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(this, permissions, 100);
            } else {
                Snackbar
                        .make(emailTextView, R.string.permission_camera_rationale, Snackbar.LENGTH_INDEFINITE)
                        .setAction(R.string.ok, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ActivityCompat.requestPermissions(ProfileActivity.this, permissions, 100);
                            }
                        })
                        .show();
            }
        } else {
            // The single-entry array is the camera-only one, so only the camera rationale is
            // checked.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                Snackbar
                        .make(emailTextView, R.string.permission_camera_rationale, Snackbar.LENGTH_INDEFINITE)
                        .setAction(R.string.ok, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ActivityCompat.requestPermissions(ProfileActivity.this, permissions, 100);
                            }
                        })
                        .show();
            } else {
                ActivityCompat.requestPermissions(this, permissions, 100);
            }
        }
    }

    private void handleGalleryResult(Intent data) {
        // With fromCamera false, cropImage reads the picked URI instead of photoFile.
        fromCamera = false;
        cropImage(data.getData());
    }

    private void handleCameraResult() {
        // The camera wrote into photoFile through photoUri, so cropImage decodes that file and
        // rotates it according to its EXIF tag.
        fromCamera = true;
        cropImage(photoUri);
    }

    private void handleCropResult(Intent data) {
        // Crop.getOutput yields the destination URI that cropImage passed in, a file URI inside
        // the app's cache directory.
        LoggerRegistry.getLogger().debug("ProfileActivity", "Bitmap Path : " + Crop.getOutput(data));
        profileCircleImageView.setImageURI(Crop.getOutput(data));
        // The file URI's path is stored so that ProfilePresenter.loadProfilePhoto can open the
        // cropped image as a File on the next visit.
        AppPreferences.getInstance().setUserPicPath(Crop.getOutput(data).getPath());
    }

    private void cropImage(Uri imageUri) {
        // Both names share one timestamp with one-second resolution, so crops started in different
        // seconds write to separate cache files.
        String timeStamp = PaymentUtils.getDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String croppedImageName = "cropped_" + timeStamp + "_";
        String sourceImageName = "source" + timeStamp + "_";
        // Crop writes the square result here, and handleCropResult later stores this file's path.
        File destination = new File(getCacheDir(), croppedImageName + ".jpg");
        Uri destinationUri = Uri.fromFile(destination);
        sourceFile = new File(getCacheDir(), sourceImageName + ".jpg");

        // Either source is turned into a Bitmap and re-encoded into sourceFile, so the crop step
        // always reads a plain file, and camera rotation is already applied to its pixels.
        Bitmap bitmap = fromCamera ? rotateBitmap(BitmapFactory.decodeFile(photoFile.getAbsolutePath())) : loadBitmapFromUri(imageUri);
        saveBitmapToFile(bitmap);

        Uri sourceUri = Uri.fromFile(sourceFile);
        LoggerRegistry.getLogger().log(destinationUri);
        // asSquare fixes the crop frame at a 1:1 ratio; the result comes back to onActivityResult
        // under code 2222.
        // The same as Crop's start(Activity, int), whose overloads name the support library's
        // Fragment, which is not on the class path.
        startActivityForResult(Crop.of(sourceUri, destinationUri).asSquare().getIntent(this), 2222);
    }

    /**
     * Writes the bitmap into sourceFile as a JPEG at quality 100 through an 8 * 1024 = 8192 byte
     * buffer; failures are only logged, so cropImage goes on to start the crop either way.
     */
    private void saveBitmapToFile(Bitmap bitmap) {
        FileOutputStream fileOut = null;
        try {
            fileOut = new FileOutputStream(sourceFile);
            BufferedOutputStream bos = new BufferedOutputStream(fileOut, 8 * 1024);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (Exception e) {
            LoggerRegistry.getLogger().logException(e);
        } finally {
            // Closing bos also closes fileOut; this close matters when compress or flush throws
            // before bos.close is reached.
            try {
                if (fileOut != null) {
                    fileOut.close();
                }
            } catch (Exception e) {
                LoggerRegistry.getLogger().logException(e);
            }
        }
    }

    /**
     * Returns a copy rotated by the camera file's EXIF orientation, or null if any step throws.
     */
    private Bitmap rotateBitmap(Bitmap bitmap) {
        try {
            int rotation = 0;
            // Unreadable EXIF data leaves the image unrotated
            try {
                ExifInterface exif = new ExifInterface(photoFile.getAbsolutePath());
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                // Only the three pure rotations are mapped, and normal, unknown or mirrored
                // orientations leave rotation at 0; for example, ORIENTATION_ROTATE_90 on a
                // 4000x3000 bitmap gives a 3000x4000 result.
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        rotation = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        rotation = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        rotation = 270;
                        break;
                }
            } catch (Exception e) {
                LoggerRegistry.getLogger().logException(e);
            }
            // If decodeFile returned null, getWidth throws here, the outer catch logs it and the
            // method returns null.
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            Matrix mtx = new Matrix();
            mtx.postRotate(rotation);
            // The final true turns on bilinear filtering while the pixels are transformed.
            return Bitmap.createBitmap(bitmap, 0, 0, w, h, mtx, true);
        } catch (Exception e) {
            LoggerRegistry.getLogger().logException(e);
        }
        return null;
    }

    /**
     * Creates an empty file named profilePic plus random digits plus .jpg in the external cache
     * directory and keeps it in photoFile for the camera flow; the caller wraps it in a content
     * URI.
     */
    private File createImageFile() throws IOException {

        photoFile = File.createTempFile(
                "profilePic",  /* prefix */
                ".jpg",         /* suffix */
                getExternalCacheDir()      /* directory */
        );

        return photoFile;
    }
}
