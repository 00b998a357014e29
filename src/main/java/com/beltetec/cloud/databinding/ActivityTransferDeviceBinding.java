/*
 * Wraps the transfer-device screen layout in one object whose public final fields hold its
 * buttons, checkbox, text inputs, images, containers, title bar and text views, so callers reach
 * each view without their own lookups. Both inflate overloads build the tree from
 * R.layout.activity_transfer_device and hand its root to bind. bind finds every child by id in a
 * fixed order and creates the instance through the private constructor. It either returns with
 * every field filled or throws on the first id it cannot find. The root must be a
 * ConstraintLayout, and it is held both as rootView and as the public main field.
 */
package com.beltetec.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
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

public final class ActivityTransferDeviceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btAuthorize;

  @NonNull
  public final Button btSetSecurityPassword;

  @NonNull
  public final CheckBox cbAgree;

  @NonNull
  public final EditText etMobile;

  @NonNull
  public final EditText etSecurityPassword;

  @NonNull
  public final ImageView ivRenewRight;

  @NonNull
  public final ImageView ivSelectDevice;

  @NonNull
  public final LinearLayout llAuthorizeMsg;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final LinearLayout ltAgree;

  /**
   * The root itself rather than a child: bind casts rootView instead of looking up an id, so main
   * and getRoot() return the same view.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final RelativeLayout rlSelectDevice;

  @NonNull
  public final TitleBar toolbar;

  @NonNull
  public final TextView tvAgreeProtocol;

  @NonNull
  public final TextView tvAuthSelect;

  @NonNull
  public final TextView tvAuthorizeMsg;

  @NonNull
  public final TextView tvAuthorizeMsgDetail;

  @NonNull
  public final TextView tvChange;

  @NonNull
  public final TextView tvDetail;

  private ActivityTransferDeviceBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btAuthorize, @NonNull Button btSetSecurityPassword, @NonNull CheckBox cbAgree,
      @NonNull EditText etMobile, @NonNull EditText etSecurityPassword,
      @NonNull ImageView ivRenewRight, @NonNull ImageView ivSelectDevice,
      @NonNull LinearLayout llAuthorizeMsg, @NonNull LinearLayout llContent,
      @NonNull LinearLayout ltAgree, @NonNull ConstraintLayout main,
      @NonNull RelativeLayout rlSelectDevice, @NonNull TitleBar toolbar,
      @NonNull TextView tvAgreeProtocol, @NonNull TextView tvAuthSelect,
      @NonNull TextView tvAuthorizeMsg, @NonNull TextView tvAuthorizeMsgDetail,
      @NonNull TextView tvChange, @NonNull TextView tvDetail) {
    this.rootView = rootView;
    this.btAuthorize = btAuthorize;
    this.btSetSecurityPassword = btSetSecurityPassword;
    this.cbAgree = cbAgree;
    this.etMobile = etMobile;
    this.etSecurityPassword = etSecurityPassword;
    this.ivRenewRight = ivRenewRight;
    this.ivSelectDevice = ivSelectDevice;
    this.llAuthorizeMsg = llAuthorizeMsg;
    this.llContent = llContent;
    this.ltAgree = ltAgree;
    this.main = main;
    this.rlSelectDevice = rlSelectDevice;
    this.toolbar = toolbar;
    this.tvAgreeProtocol = tvAgreeProtocol;
    this.tvAuthSelect = tvAuthSelect;
    this.tvAuthorizeMsg = tvAuthorizeMsg;
    this.tvAuthorizeMsgDetail = tvAuthorizeMsgDetail;
    this.tvChange = tvChange;
    this.tvDetail = tvDetail;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTransferDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater has no container to derive layout params from, and the new root
    // stays detached.
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, since addView is then called on it.
   */
  @NonNull
  public static ActivityTransferDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's own root rather than
    // parent; when parent is given, the inflater still uses it to build matching layout params.
    View root = inflater.inflate(R.layout.activity_transfer_device, parent, false);
    // Attaching by hand after inflating keeps the value passed to bind the new root in both cases.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up eighteen child ids in the order written. The lookup is generic, so a view with the
   * right id but another class than the declared local fails with ClassCastException at the
   * assignment, not with the missing-view error.
   */
  @NonNull
  public static ActivityTransferDeviceBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      // id is overwritten before every lookup so that, at any break, it still names the view that
      // was not found.
      id = R.id.bt_authorize;
      Button btAuthorize = ViewBindings.findChildViewById(rootView, id);
      if (btAuthorize == null) {
        break missingId;
      }

      id = R.id.bt_set_security_password;
      Button btSetSecurityPassword = ViewBindings.findChildViewById(rootView, id);
      if (btSetSecurityPassword == null) {
        break missingId;
      }

      id = R.id.cb_agree;
      CheckBox cbAgree = ViewBindings.findChildViewById(rootView, id);
      if (cbAgree == null) {
        break missingId;
      }

      id = R.id.et_mobile;
      EditText etMobile = ViewBindings.findChildViewById(rootView, id);
      if (etMobile == null) {
        break missingId;
      }

      id = R.id.et_security_password;
      EditText etSecurityPassword = ViewBindings.findChildViewById(rootView, id);
      if (etSecurityPassword == null) {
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

      id = R.id.ll_authorize_msg;
      LinearLayout llAuthorizeMsg = ViewBindings.findChildViewById(rootView, id);
      if (llAuthorizeMsg == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.lt_agree;
      LinearLayout ltAgree = ViewBindings.findChildViewById(rootView, id);
      if (ltAgree == null) {
        break missingId;
      }

      // The root is cast here, between the lt_agree and rl_select_device lookups, so a root that
      // is not a ConstraintLayout fails with ClassCastException before the later ids are tried.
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

      id = R.id.tv_agree_protocol;
      TextView tvAgreeProtocol = ViewBindings.findChildViewById(rootView, id);
      if (tvAgreeProtocol == null) {
        break missingId;
      }

      id = R.id.tv_auth_select;
      TextView tvAuthSelect = ViewBindings.findChildViewById(rootView, id);
      if (tvAuthSelect == null) {
        break missingId;
      }

      id = R.id.tv_authorize_msg;
      TextView tvAuthorizeMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvAuthorizeMsg == null) {
        break missingId;
      }

      id = R.id.tv_authorize_msg_detail;
      TextView tvAuthorizeMsgDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvAuthorizeMsgDetail == null) {
        break missingId;
      }

      id = R.id.tv_change;
      TextView tvChange = ViewBindings.findChildViewById(rootView, id);
      if (tvChange == null) {
        break missingId;
      }

      id = R.id.tv_detail;
      TextView tvDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvDetail == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups succeeded; the root is cast again and passed as
      // both rootView and main.
      return new ActivityTransferDeviceBinding((ConstraintLayout) rootView, btAuthorize,
          btSetSecurityPassword, cbAgree, etMobile, etSecurityPassword, ivRenewRight,
          ivSelectDevice, llAuthorizeMsg, llContent, ltAgree, main, rlSelectDevice, toolbar,
          tvAgreeProtocol, tvAuthSelect, tvAuthorizeMsg, tvAuthorizeMsgDetail, tvChange,
          tvDetail);
    }
    // Example: if every view through ll_content exists but lt_agree does not, id still holds
    // R.id.lt_agree and the name comes back in the form package:id/lt_agree; an id with no name in
    // these resources makes getResourceName throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing id is reported, because the lookups after it never run.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
