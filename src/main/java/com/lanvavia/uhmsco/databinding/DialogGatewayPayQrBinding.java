/*
 * Binds the gateway QR payment dialog, which holds text views, a QR ImageView, a loading
 * ProgressBar and a cancel control. An instance is created through inflate or bind. bind resolves
 * the eight ids in a fixed order, stops at the first one missing and throws NullPointerException
 * with its resource name. The returned object keeps final references that are all set, so code
 * that shows the QR image, the loading state and the status text uses them directly without
 * further lookups.
 */
package com.lanvavia.uhmsco.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvavia.uhmsco.R;

/**
 * ViewBinding for {@code dialog_gateway_pay_qr.xml}.
 */
public final class DialogGatewayPayQrBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView gatewayQrAmountTv;

    /**
     * A TextView used as a control; no click listener is set here, so any behaviour comes from the
     * code that uses the binding.
     */
    @NonNull
    public final TextView gatewayQrCancelBtn;

    @NonNull
    public final TextView gatewayQrHintTv;

    /**
     * Typed as ImageView, so the view at this id must be an ImageView or a subclass, or the
     * assignment in bind throws ClassCastException.
     */
    @NonNull
    public final ImageView gatewayQrImage;

    @NonNull
    public final ProgressBar gatewayQrLoading;

    @NonNull
    public final TextView gatewayQrMethodTv;

    @NonNull
    public final TextView gatewayQrStatusTv;

    @NonNull
    public final TextView gatewayQrTitleTv;

    /**
     * Private, so instances come only from bind once every view has been found; the argument order
     * must match the call in bind, since several arguments share the TextView type.
     */
    private DialogGatewayPayQrBinding(@NonNull LinearLayout rootView,
            @NonNull TextView gatewayQrAmountTv,
            @NonNull TextView gatewayQrCancelBtn,
            @NonNull TextView gatewayQrHintTv,
            @NonNull ImageView gatewayQrImage,
            @NonNull ProgressBar gatewayQrLoading,
            @NonNull TextView gatewayQrMethodTv,
            @NonNull TextView gatewayQrStatusTv,
            @NonNull TextView gatewayQrTitleTv) {
        this.rootView = rootView;
        this.gatewayQrAmountTv = gatewayQrAmountTv;
        this.gatewayQrCancelBtn = gatewayQrCancelBtn;
        this.gatewayQrHintTv = gatewayQrHintTv;
        this.gatewayQrImage = gatewayQrImage;
        this.gatewayQrLoading = gatewayQrLoading;
        this.gatewayQrMethodTv = gatewayQrMethodTv;
        this.gatewayQrStatusTv = gatewayQrStatusTv;
        this.gatewayQrTitleTv = gatewayQrTitleTv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogGatewayPayQrBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent only supplies layout params to inflate; the root is added with addView afterwards
     * when attachToParent is true, and in either case it is then bound.
     */
    @NonNull
    public static DialogGatewayPayQrBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_gateway_pay_qr, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogGatewayPayQrBinding bind(@NonNull View rootView) {
        int id;
        // A null lookup breaks out here with id set to the failing view. For example, a layout
        // without gateway_qr_image stops at the fourth lookup, leaving id as
        // R.id.gateway_qr_image, and the last four ids are not checked.
        missingId:
        {
            id = R.id.gateway_qr_amount_tv;
            TextView gatewayQrAmountTv = ViewBindings.findChildViewById(rootView, id);
            if (gatewayQrAmountTv == null) {
                break missingId;
            }

            id = R.id.gateway_qr_cancel_btn;
            TextView gatewayQrCancelBtn = ViewBindings.findChildViewById(rootView, id);
            if (gatewayQrCancelBtn == null) {
                break missingId;
            }

            id = R.id.gateway_qr_hint_tv;
            TextView gatewayQrHintTv = ViewBindings.findChildViewById(rootView, id);
            if (gatewayQrHintTv == null) {
                break missingId;
            }

            id = R.id.gateway_qr_image;
            ImageView gatewayQrImage = ViewBindings.findChildViewById(rootView, id);
            if (gatewayQrImage == null) {
                break missingId;
            }

            id = R.id.gateway_qr_loading;
            ProgressBar gatewayQrLoading = ViewBindings.findChildViewById(rootView, id);
            if (gatewayQrLoading == null) {
                break missingId;
            }

            id = R.id.gateway_qr_method_tv;
            TextView gatewayQrMethodTv = ViewBindings.findChildViewById(rootView, id);
            if (gatewayQrMethodTv == null) {
                break missingId;
            }

            id = R.id.gateway_qr_status_tv;
            TextView gatewayQrStatusTv = ViewBindings.findChildViewById(rootView, id);
            if (gatewayQrStatusTv == null) {
                break missingId;
            }

            id = R.id.gateway_qr_title_tv;
            TextView gatewayQrTitleTv = ViewBindings.findChildViewById(rootView, id);
            if (gatewayQrTitleTv == null) {
                break missingId;
            }

            // Reached only when all eight lookups succeed; the root cast to LinearLayout is the
            // final step and throws ClassCastException if the layout's top element has another
            // type.
            return new DialogGatewayPayQrBinding((LinearLayout) rootView, gatewayQrAmountTv,
                    gatewayQrCancelBtn, gatewayQrHintTv, gatewayQrImage, gatewayQrLoading,
                    gatewayQrMethodTv, gatewayQrStatusTv, gatewayQrTitleTv);
        }
        // getResourceName turns the id into its package:type/name form for the message; it throws
        // Resources.NotFoundException if the id does not resolve in these resources.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
