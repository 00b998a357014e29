/*
 * Holds typed references to the views of the activity_redemption_renew layout so callers can use
 * them without their own id lookups. Either inflate overload builds the view tree and hands its
 * root to bind. bind finds nine required views by id in a fixed order, fails on the first one that
 * is absent, and otherwise stores them with the root in an instance whose fields never change. The
 * root must itself be a ConstraintLayout, and it is exposed both through getRoot() and as the main
 * field.
 */
package com.beltetec.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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

public final class ActivityRedemptionRenewBinding implements ViewBinding {
  /**
   * The layout root that getRoot returns; it is the same object as main.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btRedeem;

  @NonNull
  public final EditText etRedemptionCode;

  @NonNull
  public final ImageView ivRenewRight;

  @NonNull
  public final ImageView ivSelectDevice;

  @NonNull
  public final LinearLayout llContent;

  /**
   * bind does not look this up by id; it fills it by casting the root view itself, so it always
   * equals rootView.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final RelativeLayout rlSelectDevice;

  @NonNull
  public final TitleBar toolbar;

  @NonNull
  public final TextView tvAuthSelect;

  @NonNull
  public final TextView tvChange;

  /**
   * The constructor is private, so instances come only from bind, which has already checked every
   * argument for null.
   */
  private ActivityRedemptionRenewBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btRedeem, @NonNull EditText etRedemptionCode,
      @NonNull ImageView ivRenewRight, @NonNull ImageView ivSelectDevice,
      @NonNull LinearLayout llContent, @NonNull ConstraintLayout main,
      @NonNull RelativeLayout rlSelectDevice, @NonNull TitleBar toolbar,
      @NonNull TextView tvAuthSelect, @NonNull TextView tvChange) {
    this.rootView = rootView;
    this.btRedeem = btRedeem;
    this.etRedemptionCode = etRedemptionCode;
    this.ivRenewRight = ivRenewRight;
    this.ivSelectDevice = ivSelectDevice;
    this.llContent = llContent;
    this.main = main;
    this.rlSelectDevice = rlSelectDevice;
    this.toolbar = toolbar;
    this.tvAuthSelect = tvAuthSelect;
    this.tvChange = tvChange;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRedemptionRenewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated against parent so the root gets layout params suited to it, but the
   * inflater is never allowed to attach it. Attaching is done separately below. With
   * attachToParent true, a null parent makes addView throw a NullPointerException.
   */
  @NonNull
  public static ActivityRedemptionRenewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_redemption_renew, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRedemptionRenewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this block with id still holding that view's id. For example,
    // if bt_redeem is found but et_redemption_code is not, the break fires with id equal to
    // R.id.et_redemption_code, and only that name is reported even when later views are also
    // absent.
    missingId: {
      id = R.id.bt_redeem;
      Button btRedeem = ViewBindings.findChildViewById(rootView, id);
      if (btRedeem == null) {
        break missingId;
      }

      id = R.id.et_redemption_code;
      EditText etRedemptionCode = ViewBindings.findChildViewById(rootView, id);
      if (etRedemptionCode == null) {
        break missingId;
      }

      id = R.id.iv_renew_right;
      ImageView ivRenewRight = ViewBindings.findChildViewById(rootView, id);
      if (ivRenewRight == null) {
        break missingId;
      }

      id = R.id.iv_select_device;
      ImageView ivSelectDevice = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectDevice == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      // If the root is some other view type, this cast throws ClassCastException rather than the
      // missing-view exception.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.rl_select_device;
      RelativeLayout rlSelectDevice = ViewBindings.findChildViewById(rootView, id);
      if (rlSelectDevice == null) {
        break missingId;
      }

      id = R.id.toolbar;
      TitleBar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_auth_select;
      TextView tvAuthSelect = ViewBindings.findChildViewById(rootView, id);
      if (tvAuthSelect == null) {
        break missingId;
      }

      id = R.id.tv_change;
      TextView tvChange = ViewBindings.findChildViewById(rootView, id);
      if (tvChange == null) {
        break missingId;
      }

      return new ActivityRedemptionRenewBinding((ConstraintLayout) rootView, btRedeem,
          etRedemptionCode, ivRenewRight, ivSelectDevice, llContent, main, rlSelectDevice, toolbar,
          tvAuthSelect, tvChange);
    }
    // The numeric id is turned back into a readable name of the form package:id/name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
