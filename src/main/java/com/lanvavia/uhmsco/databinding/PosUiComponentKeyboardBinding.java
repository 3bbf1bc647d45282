/*
 * Binds the pos_ui_component_keyboard layout: a LinearLayout root holding AppCompatButtons
 * btnNum00 to btnNum09 and btnNumC, plus ImageView btnNumD. The root is exposed twice, through
 * getRoot and through llkeyArea, and both are set from the same view. Both inflate overloads end
 * in bind, which looks up the twelve child views in field order and throws on the first one
 * missing, so a returned binding has every field set. ScoKioskNumericKeyboardBinding below exposes
 * the same fields and ids for a different layout.
 */
package com.lanvavia.uhmsco.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvavia.uhmsco.R;

public final class PosUiComponentKeyboardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Fields btnNum00 to btnNum09 map to ids btnNum_00 to btnNum_09; the field names only drop the
   * underscore.
   */
  @NonNull
  public final AppCompatButton btnNum00;

  @NonNull
  public final AppCompatButton btnNum01;

  @NonNull
  public final AppCompatButton btnNum02;

  @NonNull
  public final AppCompatButton btnNum03;

  @NonNull
  public final AppCompatButton btnNum04;

  @NonNull
  public final AppCompatButton btnNum05;

  @NonNull
  public final AppCompatButton btnNum06;

  @NonNull
  public final AppCompatButton btnNum07;

  @NonNull
  public final AppCompatButton btnNum08;

  @NonNull
  public final AppCompatButton btnNum09;

  @NonNull
  public final AppCompatButton btnNumC;

  /**
   * Unlike the other keys, this one is an ImageView, so code that handles all keys together must
   * type them as View or handle btnNumD separately.
   */
  @NonNull
  public final ImageView btnNumD;

  /**
   * Holds the same object as rootView; bind does not search for it by id.
   */
  @NonNull
  public final LinearLayout llkeyArea;

  /**
   * Takes the root and llkeyArea as separate arguments, though bind passes the same view for both.
   */
  private PosUiComponentKeyboardBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnNum00, @NonNull AppCompatButton btnNum01,
      @NonNull AppCompatButton btnNum02, @NonNull AppCompatButton btnNum03,
      @NonNull AppCompatButton btnNum04, @NonNull AppCompatButton btnNum05,
      @NonNull AppCompatButton btnNum06, @NonNull AppCompatButton btnNum07,
      @NonNull AppCompatButton btnNum08, @NonNull AppCompatButton btnNum09,
      @NonNull AppCompatButton btnNumC, @NonNull ImageView btnNumD,
      @NonNull LinearLayout llkeyArea) {
    this.rootView = rootView;
    this.btnNum00 = btnNum00;
    this.btnNum01 = btnNum01;
    this.btnNum02 = btnNum02;
    this.btnNum03 = btnNum03;
    this.btnNum04 = btnNum04;
    this.btnNum05 = btnNum05;
    this.btnNum06 = btnNum06;
    this.btnNum07 = btnNum07;
    this.btnNum08 = btnNum08;
    this.btnNum09 = btnNum09;
    this.btnNumC = btnNumC;
    this.btnNumD = btnNumD;
    this.llkeyArea = llkeyArea;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PosUiComponentKeyboardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached; use the three-argument overload to attach to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PosUiComponentKeyboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the layout root. If the inflater attached it, it
    // would return the parent, and bind would search the wrong view.
    View root = inflater.inflate(R.layout.pos_ui_component_keyboard, parent, false);
    // A true attachToParent with a null parent fails on addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PosUiComponentKeyboardBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups follow field order: btnNum_00 through btnNum_09, then btnNum_C, then btnNum_D. For
    // example, if btnNum_05 is absent, the block is left with id equal to R.id.btnNum_05, and
    // btnNum_06 onward are never checked.
    missingId: {
      id = R.id.btnNum_00;
      AppCompatButton btnNum00 = ViewBindings.findChildViewById(rootView, id);
      if (btnNum00 == null) {
        break missingId;
      }

      id = R.id.btnNum_01;
      AppCompatButton btnNum01 = ViewBindings.findChildViewById(rootView, id);
      if (btnNum01 == null) {
        break missingId;
      }

      id = R.id.btnNum_02;
      AppCompatButton btnNum02 = ViewBindings.findChildViewById(rootView, id);
      if (btnNum02 == null) {
        break missingId;
      }

      id = R.id.btnNum_03;
      AppCompatButton btnNum03 = ViewBindings.findChildViewById(rootView, id);
      if (btnNum03 == null) {
        break missingId;
      }

      id = R.id.btnNum_04;
      AppCompatButton btnNum04 = ViewBindings.findChildViewById(rootView, id);
      if (btnNum04 == null) {
        break missingId;
      }

      id = R.id.btnNum_05;
      AppCompatButton btnNum05 = ViewBindings.findChildViewById(rootView, id);
      if (btnNum05 == null) {
        break missingId;
      }

      id = R.id.btnNum_06;
      AppCompatButton btnNum06 = ViewBindings.findChildViewById(rootView, id);
      if (btnNum06 == null) {
        break missingId;
      }

      id = R.id.btnNum_07;
      AppCompatButton btnNum07 = ViewBindings.findChildViewById(rootView, id);
      if (btnNum07 == null) {
        break missingId;
      }

      id = R.id.btnNum_08;
      AppCompatButton btnNum08 = ViewBindings.findChildViewById(rootView, id);
      if (btnNum08 == null) {
        break missingId;
      }

      id = R.id.btnNum_09;
      AppCompatButton btnNum09 = ViewBindings.findChildViewById(rootView, id);
      if (btnNum09 == null) {
        break missingId;
      }

      id = R.id.btnNum_C;
      AppCompatButton btnNumC = ViewBindings.findChildViewById(rootView, id);
      if (btnNumC == null) {
        break missingId;
      }

      // btnNum_D is assigned to an ImageView, so the layout must declare that id on an ImageView
      // or a subclass; an AppCompatButton there would throw ClassCastException.
      id = R.id.btnNum_D;
      ImageView btnNumD = ViewBindings.findChildViewById(rootView, id);
      if (btnNumD == null) {
        break missingId;
      }

      // llkeyArea is taken from the root itself rather than looked up, since findChildViewById
      // only searches below rootView.
      LinearLayout llkeyArea = (LinearLayout) rootView;

      return new PosUiComponentKeyboardBinding((LinearLayout) rootView, btnNum00, btnNum01, btnNum02,
          btnNum03, btnNum04, btnNum05, btnNum06, btnNum07, btnNum08, btnNum09, btnNumC, btnNumD,
          llkeyArea);
    }
    // Reached only by a break; the resource name of the missing id goes into the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
