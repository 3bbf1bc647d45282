/*
 * Generated view binding for the payment completion layout, whose root is a LinearLayout. inflate
 * creates the tree and bind resolves eight required children in a fixed order, each by id, then
 * hands all of them to the private constructor so every field is non-null once an instance exists.
 * The first id that cannot be found stops the search and is reported by resource name in a
 * NullPointerException; later ids are not checked.
 */
package com.lanvavia.uhmsco.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvavia.uhmsco.R;

public final class ActivityPaymentCompletionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView fanhuishouyeBtn;

  @NonNull
  public final ImageView successCheckIcon;

  @NonNull
  public final LinearLayout successHeroRow;

  @NonNull
  public final ImageView successHintIv;

  @NonNull
  public final FrameLayout successIconWrap;

  @NonNull
  public final View successRing;

  @NonNull
  public final TextView successSubtitleTv;

  @NonNull
  public final TextView successTitleTv;

  /**
   * Private so instances only come from bind, which has already verified that every argument is
   * non-null.
   */
  private ActivityPaymentCompletionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView fanhuishouyeBtn, @NonNull ImageView successCheckIcon,
      @NonNull LinearLayout successHeroRow, @NonNull ImageView successHintIv,
      @NonNull FrameLayout successIconWrap, @NonNull View successRing,
      @NonNull TextView successSubtitleTv, @NonNull TextView successTitleTv) {
    this.rootView = rootView;
    this.fanhuishouyeBtn = fanhuishouyeBtn;
    this.successCheckIcon = successCheckIcon;
    this.successHeroRow = successHeroRow;
    this.successHintIv = successHintIv;
    this.successIconWrap = successIconWrap;
    this.successRing = successRing;
    this.successSubtitleTv = successSubtitleTv;
    this.successTitleTv = successTitleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPaymentCompletionBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload equal to inflate(inflater, null, false): the view is created without a
    // parent container and left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPaymentCompletionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument stays false so the inflater returns the layout root; returning the parent
    // instead would make bind search the wrong tree.
    View root = inflater.inflate(R.layout.activity_payment_completion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPaymentCompletionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Labelled block used as a forward jump: any failed lookup breaks out to the error path after
    // it, skipping the constructor call.
    missingId: {
      id = R.id.fanhuishouye_btn;
      TextView fanhuishouyeBtn = ViewBindings.findChildViewById(rootView, id);
      if (fanhuishouyeBtn == null) {
        break missingId;
      }

      id = R.id.success_check_icon;
      ImageView successCheckIcon = ViewBindings.findChildViewById(rootView, id);
      if (successCheckIcon == null) {
        break missingId;
      }

      id = R.id.success_hero_row;
      LinearLayout successHeroRow = ViewBindings.findChildViewById(rootView, id);
      if (successHeroRow == null) {
        break missingId;
      }

      id = R.id.success_hint_iv;
      ImageView successHintIv = ViewBindings.findChildViewById(rootView, id);
      if (successHintIv == null) {
        break missingId;
      }

      id = R.id.success_icon_wrap;
      FrameLayout successIconWrap = ViewBindings.findChildViewById(rootView, id);
      if (successIconWrap == null) {
        break missingId;
      }

      id = R.id.success_ring;
      // Declared as View, so the lookup accepts whatever widget type carries this id.
      View successRing = ViewBindings.findChildViewById(rootView, id);
      if (successRing == null) {
        break missingId;
      }

      id = R.id.success_subtitle_tv;
      TextView successSubtitleTv = ViewBindings.findChildViewById(rootView, id);
      if (successSubtitleTv == null) {
        break missingId;
      }

      id = R.id.success_title_tv;
      TextView successTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (successTitleTv == null) {
        break missingId;
      }

      // Casting to LinearLayout means bind throws ClassCastException if handed a root of another
      // type, even when every child id is present.
      return new ActivityPaymentCompletionBinding((LinearLayout) rootView, fanhuishouyeBtn,
          successCheckIcon, successHeroRow, successHintIv, successIconWrap, successRing,
          successSubtitleTv, successTitleTv);
    }
    // The id variable still holds the id of the lookup that failed, since each assignment precedes
    // its search.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
