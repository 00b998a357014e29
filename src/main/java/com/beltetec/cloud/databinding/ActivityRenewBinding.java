/*
 * Holds typed references to the views of the activity_renew layout, filled once and never
 * reassigned. The inflate overloads create the view tree and pass its root to bind. bind checks
 * ten ids one after another, stopping at the first one it cannot find, and builds the instance
 * only when all are present. The root must be a ConstraintLayout, and it is shared by getRoot()
 * and the main field.
 */
package com.beltetec.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltetec.cloud.R;
import com.xuexiang.xui.widget.actionbar.TitleBar;

public final class ActivityRenewBinding implements ViewBinding {
  /**
   * The root passed to bind, returned by getRoot; main refers to the same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivRandom;

  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final LinearLayout llContent;

  /**
   * This field is filled from the root itself rather than from an id lookup, so it cannot be
   * missing, only of the wrong type.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final Button renew;

  @NonNull
  public final RelativeLayout rlMobileCategory;

  @NonNull
  public final TitleBar toolbar;

  @NonNull
  public final TextView tvMobileCategory;

  @NonNull
  public final TextView tvRenewLook;

  @NonNull
  public final TextView tvRenewSelect;

  @NonNull
  public final TextView tvRenewSelectDetail;

  /**
   * All parameters arrive already non-null from bind. Their order must match the call in bind,
   * because several share a type and a swap would still compile.
   */
  private ActivityRenewBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivRandom,
      @NonNull ImageView ivRight, @NonNull LinearLayout llContent, @NonNull ConstraintLayout main,
      @NonNull Button renew, @NonNull RelativeLayout rlMobileCategory, @NonNull TitleBar toolbar,
      @NonNull TextView tvMobileCategory, @NonNull TextView tvRenewLook,
      @NonNull TextView tvRenewSelect, @NonNull TextView tvRenewSelectDetail) {
    this.rootView = rootView;
    this.ivRandom = ivRandom;
    this.ivRight = ivRight;
    this.llContent = llContent;
    this.main = main;
    this.renew = renew;
    this.rlMobileCategory = rlMobileCategory;
    this.toolbar = toolbar;
    this.tvMobileCategory = tvMobileCategory;
    this.tvRenewLook = tvRenewLook;
    this.tvRenewSelect = tvRenewSelect;
    this.tvRenewSelectDetail = tvRenewSelectDetail;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * This is a shortcut with no parent, so the root is created without parent-derived layout params
   * and stays detached.
   */
  @NonNull
  public static ActivityRenewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRenewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent but false lets the inflater size the root for that parent without adding it.
    // The addView below then attaches it only when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_renew, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRenewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    // Views are checked in the order written, and that order decides which id is reported when
    // several are absent. For example, if both renew and toolbar are missing, the break at renew
    // fires first and toolbar is never checked.
    missingId: {
      id = R.id.iv_random;
      ImageView ivRandom = ViewBindings.findChildViewById(rootView, id);
      if (ivRandom == null) {
        break missingId;
      }

      id = R.id.iv_right;
      ImageView ivRight = ViewBindings.findChildViewById(rootView, id);
      if (ivRight == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      // The cast happens before the remaining lookups, so a root that is not a ConstraintLayout
      // fails with ClassCastException even if later ids are also missing.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.renew;
      Button renew = ViewBindings.findChildViewById(rootView, id);
      if (renew == null) {
        break missingId;
      }

      id = R.id.rl_mobile_category;
      RelativeLayout rlMobileCategory = ViewBindings.findChildViewById(rootView, id);
      if (rlMobileCategory == null) {
        break missingId;
      }

      id = R.id.toolbar;
      TitleBar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_mobile_category;
      TextView tvMobileCategory = ViewBindings.findChildViewById(rootView, id);
      if (tvMobileCategory == null) {
        break missingId;
      }

      id = R.id.tv_renew_look;
      TextView tvRenewLook = ViewBindings.findChildViewById(rootView, id);
      if (tvRenewLook == null) {
        break missingId;
      }

      id = R.id.tv_renew_select;
      TextView tvRenewSelect = ViewBindings.findChildViewById(rootView, id);
      if (tvRenewSelect == null) {
        break missingId;
      }

      id = R.id.tv_renew_select_detail;
      TextView tvRenewSelectDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvRenewSelectDetail == null) {
        break missingId;
      }

      // This is reached only when all ten lookups succeeded. The root is cast a second time for
      // the rootView field, giving the same object as main.
      return new ActivityRenewBinding((ConstraintLayout) rootView, ivRandom, ivRight, llContent,
          main, renew, rlMobileCategory, toolbar, tvMobileCategory, tvRenewLook, tvRenewSelect,
          tvRenewSelectDetail);
    }
    // If id names no resource at all, getResourceName throws Resources.NotFoundException instead,
    // so the NullPointerException below is not reached.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
