/*
 * Shows a full-screen popup for paying through a gateway QR code and tracks the payment's state.
 * show fills in the method and amount, resets to WAITING, loads the QR and places the popup at the
 * centre of the activity's decor view. The QR comes from an image URL through Glide, or else is
 * rendered locally from its text with ZXing. showPaid and showFailed move to end states that
 * change what the cancel button does, while updateStatus only writes status text. Views are
 * inflated once in the constructor and reused by every later show call.
 */
package com.lanvavia.uhmsco.payment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lanvavia.uhmsco.R;

import java.util.EnumMap;
import java.util.Map;

/**
 * Full-screen popup showing a payment gateway QR code and the payment status.
 */
public class GatewayPayQrDialog {

    /**
     * WAITING is the only state in which the cancel button runs the cancel listener.
     */
    public enum State {
        WAITING,
        PAID,
        FAILED
    }

    private final Activity activity;
    private PopupWindow popupWindow;
    private View popupView;
    private ImageView qrImage;
    private ProgressBar loading;
    private TextView titleTv;
    private TextView methodTv;
    private TextView amountTv;
    private TextView hintTv;
    private TextView statusTv;
    private TextView cancelBtn;
    private State state = State.WAITING;
    /**
     * Runs after the popup closes, and only when the user presses cancel while WAITING; dismiss()
     * called from code does not run it.
     */
    private Runnable onCancelListener;

    public GatewayPayQrDialog(Activity activity) {
        this.activity = activity;
        initPopup();
    }

    private void initPopup() {
        popupView = LayoutInflater.from(activity).inflate(R.layout.dialog_gateway_pay_qr, null);
        qrImage = popupView.findViewById(R.id.gateway_qr_image);
        loading = popupView.findViewById(R.id.gateway_qr_loading);
        titleTv = popupView.findViewById(R.id.gateway_qr_title_tv);
        methodTv = popupView.findViewById(R.id.gateway_qr_method_tv);
        amountTv = popupView.findViewById(R.id.gateway_qr_amount_tv);
        hintTv = popupView.findViewById(R.id.gateway_qr_hint_tv);
        statusTv = popupView.findViewById(R.id.gateway_qr_status_tv);
        cancelBtn = popupView.findViewById(R.id.gateway_qr_cancel_btn);

        // In PAID or FAILED the button only closes the popup. In WAITING it closes the popup and
        // then notifies the listener.
        cancelBtn.setOnClickListener(v -> {
            if (state == State.FAILED || state == State.PAID) {
                dismiss();
                return;
            }
            dismiss();
            if (onCancelListener != null) {
                onCancelListener.run();
            }
        });

        // MATCH_PARENT in both directions makes the popup cover the window, and turning clipping
        // off lets it extend past the screen bounds.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        popupWindow.setClippingEnabled(false);
    }

    public void setOnCancelListener(Runnable listener) {
        this.onCancelListener = listener;
    }

    /**
     * Does nothing once the activity is finishing or destroyed. The visibility resets undo an
     * earlier showPaid or showFailed on this instance; loadQr makes the QR image visible again.
     * Calling show while the popup is already showing refreshes its content without showing it
     * again.
     */
    public void show(String methodName, String amountText, String qrImageUrl, String qrContent) {
        if (!isActivityAlive()) {
            return;
        }
        state = State.WAITING;
        statusTv.setVisibility(View.GONE);
        hintTv.setVisibility(View.VISIBLE);
        cancelBtn.setVisibility(View.VISIBLE);
        cancelBtn.setText(activity.getString(R.string.online_pay_cancel));
        methodTv.setText(methodName != null ? methodName : "");
        amountTv.setText(TextUtils.isEmpty(amountText) ? "" : amountText);
        loadQr(qrImageUrl, qrContent);
        if (!popupWindow.isShowing()) {
            popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        }
    }

    /**
     * Empty text is ignored. Neither the state nor the text colour changes.
     */
    public void updateStatus(String statusText) {
        if (TextUtils.isEmpty(statusText) || statusTv == null) {
            return;
        }
        statusTv.setVisibility(View.VISIBLE);
        statusTv.setText(statusText);
    }

    /**
     * The QR image and the cancel button are hidden, so the popup has no button of its own to
     * close it.
     */
    public void showPaid() {
        state = State.PAID;
        loading.setVisibility(View.GONE);
        qrImage.setVisibility(View.GONE);
        hintTv.setVisibility(View.GONE);
        cancelBtn.setVisibility(View.GONE);
        statusTv.setVisibility(View.VISIBLE);
        statusTv.setTextColor(activity.getColor(R.color.black));
        statusTv.setText(activity.getString(R.string.online_pay_dialog_paid));
    }

    /**
     * The QR stays visible. The cancel button is relabelled, and in this state pressing it only
     * closes the popup.
     */
    public void showFailed(String message) {
        state = State.FAILED;
        loading.setVisibility(View.GONE);
        hintTv.setVisibility(View.GONE);
        cancelBtn.setVisibility(View.VISIBLE);
        cancelBtn.setText(activity.getString(R.string.online_pay_dialog_dismiss));
        statusTv.setVisibility(View.VISIBLE);
        // Opaque red as an ARGB integer.
        statusTv.setTextColor(0xFFE80000);
        statusTv.setText(TextUtils.isEmpty(message)
                ? activity.getString(R.string.online_pay_dialog_failed) : message);
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * The image URL takes priority, then local encoding of qrContent, and otherwise a "no QR"
     * status message. Glide loads asynchronously, so the spinner is hidden before the image
     * arrives. If encoding fails, the image stays hidden and no message is shown.
     */
    private void loadQr(String qrImageUrl, String qrContent) {
        if (!isActivityAlive()) {
            return;
        }
        loading.setVisibility(View.VISIBLE);
        qrImage.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(qrImageUrl)) {
            Glide.with(activity).load(qrImageUrl).into(qrImage);
            qrImage.setVisibility(View.VISIBLE);
            loading.setVisibility(View.GONE);
            return;
        }
        if (!TextUtils.isEmpty(qrContent)) {
            Bitmap bitmap = encodeQr(qrContent, 512);
            if (bitmap != null) {
                qrImage.setImageBitmap(bitmap);
                qrImage.setVisibility(View.VISIBLE);
            }
            loading.setVisibility(View.GONE);
            return;
        }
        loading.setVisibility(View.GONE);
        statusTv.setVisibility(View.VISIBLE);
        statusTv.setText(activity.getString(R.string.gateway_pay_no_qr));
    }

    private boolean isActivityAlive() {
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        return !activity.isDestroyed();
    }

    /**
     * The hints set UTF-8 text and a quiet zone of one module. With size 512 the pixel array holds
     * 512 × 512 = 262144 entries, taken from the matrix's own width and height. RGB_565 is enough
     * because only black and white are drawn. A WriterException returns null, which loadQr
     * handles.
     */
    private static Bitmap encodeQr(String content, int size) {
        try {
            Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
            int width = bitMatrix.getWidth();
            int height = bitMatrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            return null;
        }
    }
}
