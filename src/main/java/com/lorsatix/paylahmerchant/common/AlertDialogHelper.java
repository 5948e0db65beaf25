/*
 * Wraps one AppCompat AlertDialog, created in the constructor, and styles it with the app's fonts.
 * Every setter writes straight onto that dialog instance, so titles, messages and buttons must be
 * set before show(). show() then looks up the built message and button views to make links
 * tappable and apply the body typeface. Button clicks report a fixed index and the button text to
 * an optional ResultCallback, then close the dialog.
 */
package com.lorsatix.paylahmerchant.common;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lorsatix.paylahmerchant.R;

import app.ui.FontUtils;
import app.ui.TextViewUtils;

public class AlertDialogHelper {

    /**
     * Used only to create the dialog in the constructor; later changes go to the dialog, not the
     * builder.
     */
    private AlertDialog.Builder builder;
    /**
     * Created once per helper, so every setter and show() act on the same dialog.
     */
    private AlertDialog dialog;
    private Context context;

    public interface ResultCallback {

        // buttonIndex is 0 for the positive button and 1 for the negative one
        void onResult(int buttonIndex, String buttonTitle);

    }

    public AlertDialogHelper(Context context) {
        this.context = context;
        // The style resource controls the dialog theme for everything built from this builder.
        builder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
        dialog = builder.create();
    }

    public void dismiss() {
        if (null != dialog)
            dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void setCancelable(boolean Cancelable) {
        dialog.setCancelable(Cancelable);
    }

    public void setMessageResId(int messageId) {
        setMessage(context.getString(messageId));
    }

    public void setMessage(CharSequence message) {
        // Linkify.ALL wraps web addresses, email addresses, phone numbers and map addresses in URL
        // spans. Taps on them only work once show() sets LinkMovementMethod on the message view.
        final SpannableString s = new SpannableString(message);
        Linkify.addLinks(s, Linkify.ALL);

        dialog.setMessage(s);

    }

    public void setNegativeButtonResId(int buttonTextId) {
        setNegativeButton(context.getString(buttonTextId));
    }

    public void setNegativeButtonResIdWithCallback(int buttonTextId, final ResultCallback callback) {
        setNegativeButtonWithCallback(context.getString(buttonTextId), callback);
    }

    public void setNegativeButton(final CharSequence buttonText) {
        setNegativeButtonWithCallback(buttonText, null);
    }

    /**
     * The callback, if any, runs before the dismiss, with index 1 and the button text. A null
     * callback just closes the dialog.
     */
    public void setNegativeButtonWithCallback(final CharSequence buttonText,
                                              final ResultCallback callback) {
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, buttonText,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (null != callback)
                            callback.onResult(1, buttonText.toString());
                        AlertDialogHelper.this.dialog.dismiss();
                    }
                });
    }

    public void setPositiveButtonResWithCallback(int buttonTextId,
                                                 final ResultCallback callback) {
        setPositiveButtonWithCallback(context.getString(buttonTextId), callback);
    }

    /**
     * Same flow as the negative button, but reports index 0.
     */
    public void setPositiveButtonWithCallback(final CharSequence buttonTitle,
                                              final ResultCallback callback) {
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, buttonTitle,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (null != callback)
                            callback.onResult(0, buttonTitle.toString());
                        AlertDialogHelper.this.dialog.dismiss();
                    }
                });
    }

    public void setTitleResId(int titleId) {
        setTitle(context.getString(titleId));
    }

    /**
     * The inflated layout's root must be a TextView, or the cast throws ClassCastException. It is
     * inflated without a parent because the dialog takes it as its custom title.
     */
    public void setTitle(CharSequence title) {
        final TextView message = (TextView) LayoutInflater.from(context).inflate(R.layout.custom_dialog_title, null);

        message.setText(title);
        message.setTypeface(FontUtils.getTitleTypeface(context));
        TextViewUtils.applyFontSize(message);
        dialog.setCustomTitle(message);
    }

    public void show() {
        // The window background is cleared before showing, so only the dialog layout's own
        // backgrounds are drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // AlertDialog builds its content views when first shown, so the findViewById lookups below
        // must come after this call. android.R.id.button1, button2 and button3 are the positive,
        // negative and neutral buttons.
        dialog.show();
        ((TextView) dialog.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());


        ((TextView) dialog.findViewById(android.R.id.message)).setTypeface(FontUtils.getBodyTypeface(context));
        ((TextView) dialog.findViewById(android.R.id.button1)).setTypeface(FontUtils.getBodyTypeface(context));

        ((TextView) dialog.findViewById(android.R.id.button1)).setTypeface(FontUtils.getBodyTypeface(context));

        ((TextView) dialog.findViewById(android.R.id.button2)).setTypeface(FontUtils.getBodyTypeface(context));
        ((TextView) dialog.findViewById(android.R.id.button3)).setTypeface(FontUtils.getBodyTypeface(context));


    }
}
