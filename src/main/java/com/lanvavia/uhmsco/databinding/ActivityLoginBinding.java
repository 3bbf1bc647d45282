/*
 * Generated view binding for the login screen layout: inflate creates the layout's view tree and
 * passes it to bind, which looks up the six required child views by id and stores them with the
 * root as final fields. Both paths end in bind, so a layout lacking any of these ids fails with a
 * NullPointerException naming the missing resource, and a root that is not a FrameLayout fails the
 * cast.
 */
package com.lanvavia.uhmsco.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvavia.uhmsco.R;

public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnAppUpdate;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final EditText loginPassword;

  @NonNull
  public final EditText loginPhone;

  @NonNull
  public final TextView loginSubmit;

  @NonNull
  public final ScrollView mainHeader;

  private ActivityLoginBinding(@NonNull FrameLayout rootView, @NonNull TextView btnAppUpdate,
      @NonNull ImageView ivLogo, @NonNull EditText loginPassword, @NonNull EditText loginPhone,
      @NonNull TextView loginSubmit, @NonNull ScrollView mainHeader) {
    this.rootView = rootView;
    this.btnAppUpdate = btnAppUpdate;
    this.ivLogo = ivLogo;
    this.loginPassword = loginPassword;
    this.loginPhone = loginPhone;
    this.loginSubmit = loginSubmit;
    this.mainHeader = mainHeader;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the returned root gets no layout params from a container and
    // is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach argument is always false here so the inflater returns the layout root itself
    // rather than the parent; attaching is done by hand below, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup sets id before searching so that, when a break leaves the block, id still holds
    // the id that was not found, for the error message below.
    missingId: {
      id = R.id.btnAppUpdate;
      TextView btnAppUpdate = ViewBindings.findChildViewById(rootView, id);
      if (btnAppUpdate == null) {
        break missingId;
      }

      id = R.id.ivLogo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.login_password;
      EditText loginPassword = ViewBindings.findChildViewById(rootView, id);
      if (loginPassword == null) {
        break missingId;
      }

      id = R.id.login_phone;
      EditText loginPhone = ViewBindings.findChildViewById(rootView, id);
      if (loginPhone == null) {
        break missingId;
      }

      id = R.id.login_submit;
      TextView loginSubmit = ViewBindings.findChildViewById(rootView, id);
      if (loginSubmit == null) {
        break missingId;
      }

      id = R.id.main_header;
      ScrollView mainHeader = ViewBindings.findChildViewById(rootView, id);
      if (mainHeader == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded; the cast requires the layout root to be a
      // FrameLayout.
      return new ActivityLoginBinding((FrameLayout) rootView, btnAppUpdate, ivLogo, loginPassword,
          loginPhone, loginSubmit, mainHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
