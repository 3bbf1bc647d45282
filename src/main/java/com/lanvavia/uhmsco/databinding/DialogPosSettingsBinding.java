/*
 * Gives typed access to the dialog_pos_settings layout, so callers reach its thirteen child views
 * through final fields instead of repeated id lookups. Either inflate overload builds the tree
 * from R.layout.dialog_pos_settings and hands its root to bind. bind finds each child by id, casts
 * the root to LinearLayout and passes everything to the private constructor. bind can also be
 * called directly on a tree inflated elsewhere. Once built, the object only holds references and
 * does nothing with the views itself.
 */
package com.lanvavia.uhmsco.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvavia.uhmsco.R;

/**
 * Instances come only from bind, because the constructor is private. Every field is set once there
 * and is never null afterwards, since bind throws before construction if any lookup fails.
 */
public final class DialogPosSettingsBinding implements ViewBinding {
  /**
   * The same View object that was given to bind, and what getRoot returns. bind casts it to
   * LinearLayout, so a tree with another root type fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnPosSave;

  @NonNull
  public final Button btnQLogon;

  @NonNull
  public final Button btnQPurchase;

  @NonNull
  public final Button btnQQr;

  @NonNull
  public final Button btnQSale;

  @NonNull
  public final Button btnQSettle;

  @NonNull
  public final Button btnQStatus;

  @NonNull
  public final Button btnQVoid;

  @NonNull
  public final Button btnSendCommand;

  @NonNull
  public final EditText etEcrDataInput;

  @NonNull
  public final EditText etPosIp;

  @NonNull
  public final EditText etPosPort;

  @NonNull
  public final TextView tvResponseLog;

  /**
   * Takes the views in the order bind finds them and does no checks of its own, so the non-null
   * guarantee rests entirely on bind.
   */
  private DialogPosSettingsBinding(@NonNull LinearLayout rootView, @NonNull Button btnPosSave,
      @NonNull Button btnQLogon, @NonNull Button btnQPurchase, @NonNull Button btnQQr,
      @NonNull Button btnQSale, @NonNull Button btnQSettle, @NonNull Button btnQStatus,
      @NonNull Button btnQVoid, @NonNull Button btnSendCommand, @NonNull EditText etEcrDataInput,
      @NonNull EditText etPosIp, @NonNull EditText etPosPort, @NonNull TextView tvResponseLog) {
    this.rootView = rootView;
    this.btnPosSave = btnPosSave;
    this.btnQLogon = btnQLogon;
    this.btnQPurchase = btnQPurchase;
    this.btnQQr = btnQQr;
    this.btnQSale = btnQSale;
    this.btnQSettle = btnQSettle;
    this.btnQStatus = btnQStatus;
    this.btnQVoid = btnQVoid;
    this.btnSendCommand = btnSendCommand;
    this.etEcrDataInput = etEcrDataInput;
    this.etPosIp = etPosIp;
    this.etPosPort = etPosPort;
    this.tvResponseLog = tvResponseLog;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPosSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached. The
    // caller must add getRoot() to a window or view itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPosSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params are made for it, and attaching is
    // always false here. Attaching is done below so that bind gets the inflated root; asked to
    // attach, inflate would return the parent instead.
    View root = inflater.inflate(R.layout.dialog_pos_settings, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent, otherwise this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPosSettingsBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // Lookups run in a fixed order and stop at the first missing view. For example, a layout
    // lacking both btn_q_sale and et_pos_ip reports only btn_q_sale.
    missingId: {
      id = R.id.btn_pos_save;
      Button btnPosSave = ViewBindings.findChildViewById(rootView, id);
      if (btnPosSave == null) {
        break missingId;
      }

      id = R.id.btn_q_logon;
      Button btnQLogon = ViewBindings.findChildViewById(rootView, id);
      if (btnQLogon == null) {
        break missingId;
      }

      id = R.id.btn_q_purchase;
      Button btnQPurchase = ViewBindings.findChildViewById(rootView, id);
      if (btnQPurchase == null) {
        break missingId;
      }

      id = R.id.btn_q_qr;
      Button btnQQr = ViewBindings.findChildViewById(rootView, id);
      if (btnQQr == null) {
        break missingId;
      }

      id = R.id.btn_q_sale;
      Button btnQSale = ViewBindings.findChildViewById(rootView, id);
      if (btnQSale == null) {
        break missingId;
      }

      id = R.id.btn_q_settle;
      Button btnQSettle = ViewBindings.findChildViewById(rootView, id);
      if (btnQSettle == null) {
        break missingId;
      }

      id = R.id.btn_q_status;
      Button btnQStatus = ViewBindings.findChildViewById(rootView, id);
      if (btnQStatus == null) {
        break missingId;
      }

      id = R.id.btn_q_void;
      Button btnQVoid = ViewBindings.findChildViewById(rootView, id);
      if (btnQVoid == null) {
        break missingId;
      }

      id = R.id.btn_send_command;
      Button btnSendCommand = ViewBindings.findChildViewById(rootView, id);
      if (btnSendCommand == null) {
        break missingId;
      }

      id = R.id.et_ecr_data_input;
      EditText etEcrDataInput = ViewBindings.findChildViewById(rootView, id);
      if (etEcrDataInput == null) {
        break missingId;
      }

      id = R.id.et_pos_ip;
      EditText etPosIp = ViewBindings.findChildViewById(rootView, id);
      if (etPosIp == null) {
        break missingId;
      }

      id = R.id.et_pos_port;
      EditText etPosPort = ViewBindings.findChildViewById(rootView, id);
      if (etPosPort == null) {
        break missingId;
      }

      id = R.id.tv_response_log;
      TextView tvResponseLog = ViewBindings.findChildViewById(rootView, id);
      if (tvResponseLog == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeed. The cast of the root comes last, after
      // every child check.
      return new DialogPosSettingsBinding((LinearLayout) rootView, btnPosSave, btnQLogon,
          btnQPurchase, btnQQr, btnQSale, btnQSettle, btnQStatus, btnQVoid, btnSendCommand,
          etEcrDataInput, etPosIp, etPosPort, tvResponseLog);
    }
    // id still holds the lookup that failed. Its resource name forms the message, e.g. "Missing
    // required view with ID: com.lanvavia.uhmsco:id/et_pos_port".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
