package com.beltetec.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltetec.cloud.R;
import com.google.android.material.imageview.ShapeableImageView;
import com.xuexiang.xui.widget.progress.HorizontalProgressView;

/**
 * Binding for the My page: profile, service rows, cloud-disk usage and customer service.
 */
public final class FragmentMyBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btUpload;

  @NonNull
  public final HorizontalProgressView hpvCloud;

  @NonNull
  public final ImageView ivMyMessage;

  @NonNull
  public final ImageView ivMySetting;

  @NonNull
  public final LinearLayout llCustomerService;

  @NonNull
  public final RelativeLayout rlActivationCode;

  @NonNull
  public final RelativeLayout rlAuthorize;

  @NonNull
  public final RelativeLayout rlCoupon;

  @NonNull
  public final RelativeLayout rlDownload;

  @NonNull
  public final RelativeLayout rlHelpCenter;

  @NonNull
  public final RelativeLayout rlInviteFriends;

  @NonNull
  public final RelativeLayout rlManager;

  @NonNull
  public final RelativeLayout rlMyOrder;

  @NonNull
  public final RelativeLayout rlRenew;

  @NonNull
  public final RelativeLayout rlTransfer;

  @NonNull
  public final ShapeableImageView svHeadImage;

  @NonNull
  public final TextView tvCloudPercentage;

  @NonNull
  public final TextView tvCloudSize;

  @NonNull
  public final TextView tvDgTitle;

  @NonNull
  public final TextView tvMobile;

  @NonNull
  public final TextView tvNickName;

  private FragmentMyBinding(@NonNull ScrollView rootView,
      @NonNull Button btUpload,
      @NonNull HorizontalProgressView hpvCloud,
      @NonNull ImageView ivMyMessage,
      @NonNull ImageView ivMySetting,
      @NonNull LinearLayout llCustomerService,
      @NonNull RelativeLayout rlActivationCode,
      @NonNull RelativeLayout rlAuthorize,
      @NonNull RelativeLayout rlCoupon,
      @NonNull RelativeLayout rlDownload,
      @NonNull RelativeLayout rlHelpCenter,
      @NonNull RelativeLayout rlInviteFriends,
      @NonNull RelativeLayout rlManager,
      @NonNull RelativeLayout rlMyOrder,
      @NonNull RelativeLayout rlRenew,
      @NonNull RelativeLayout rlTransfer,
      @NonNull ShapeableImageView svHeadImage,
      @NonNull TextView tvCloudPercentage,
      @NonNull TextView tvCloudSize,
      @NonNull TextView tvDgTitle,
      @NonNull TextView tvMobile,
      @NonNull TextView tvNickName) {
    this.rootView = rootView;
    this.btUpload = btUpload;
    this.hpvCloud = hpvCloud;
    this.ivMyMessage = ivMyMessage;
    this.ivMySetting = ivMySetting;
    this.llCustomerService = llCustomerService;
    this.rlActivationCode = rlActivationCode;
    this.rlAuthorize = rlAuthorize;
    this.rlCoupon = rlCoupon;
    this.rlDownload = rlDownload;
    this.rlHelpCenter = rlHelpCenter;
    this.rlInviteFriends = rlInviteFriends;
    this.rlManager = rlManager;
    this.rlMyOrder = rlMyOrder;
    this.rlRenew = rlRenew;
    this.rlTransfer = rlTransfer;
    this.svHeadImage = svHeadImage;
    this.tvCloudPercentage = tvCloudPercentage;
    this.tvCloudSize = tvCloudSize;
    this.tvDgTitle = tvDgTitle;
    this.tvMobile = tvMobile;
    this.tvNickName = tvNickName;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout params are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the root's layout params resolve, while false keeps the view detached
    // until bind succeeds.
    View root = inflater.inflate(R.layout.fragment_my, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      // The order of these lookups only decides which id the error names; the binding needs every
      // view regardless.
      id = R.id.bt_upload;
      // Lookups search the root's children in order, so a repeated id binds the first match found.
      Button btUpload = ViewBindings.findChildViewById(rootView, id);
      if (btUpload == null) {
        break missingId;
      }

      id = R.id.hpv_cloud;
      // The XML tag at hpv_cloud must stay an XUI HorizontalProgressView, or this assignment
      // throws ClassCastException.
      HorizontalProgressView hpvCloud = ViewBindings.findChildViewById(rootView, id);
      if (hpvCloud == null) {
        break missingId;
      }

      id = R.id.iv_my_message;
      ImageView ivMyMessage = ViewBindings.findChildViewById(rootView, id);
      if (ivMyMessage == null) {
        break missingId;
      }

      id = R.id.iv_my_setting;
      ImageView ivMySetting = ViewBindings.findChildViewById(rootView, id);
      if (ivMySetting == null) {
        break missingId;
      }

      id = R.id.ll_customer_service;
      LinearLayout llCustomerService = ViewBindings.findChildViewById(rootView, id);
      if (llCustomerService == null) {
        break missingId;
      }

      // Each row container is required even if hidden. A view set to gone is still found, but
      // deleting it from the XML makes bind throw.
      id = R.id.rl_activation_code;
      RelativeLayout rlActivationCode = ViewBindings.findChildViewById(rootView, id);
      if (rlActivationCode == null) {
        break missingId;
      }

      id = R.id.rl_authorize;
      RelativeLayout rlAuthorize = ViewBindings.findChildViewById(rootView, id);
      if (rlAuthorize == null) {
        break missingId;
      }

      id = R.id.rl_coupon;
      RelativeLayout rlCoupon = ViewBindings.findChildViewById(rootView, id);
      if (rlCoupon == null) {
        break missingId;
      }

      id = R.id.rl_download;
      RelativeLayout rlDownload = ViewBindings.findChildViewById(rootView, id);
      if (rlDownload == null) {
        break missingId;
      }

      id = R.id.rl_help_center;
      RelativeLayout rlHelpCenter = ViewBindings.findChildViewById(rootView, id);
      if (rlHelpCenter == null) {
        break missingId;
      }

      id = R.id.rl_invite_friends;
      RelativeLayout rlInviteFriends = ViewBindings.findChildViewById(rootView, id);
      if (rlInviteFriends == null) {
        break missingId;
      }

      id = R.id.rl_manager;
      RelativeLayout rlManager = ViewBindings.findChildViewById(rootView, id);
      if (rlManager == null) {
        break missingId;
      }

      id = R.id.rl_my_order;
      RelativeLayout rlMyOrder = ViewBindings.findChildViewById(rootView, id);
      if (rlMyOrder == null) {
        break missingId;
      }

      id = R.id.rl_renew;
      RelativeLayout rlRenew = ViewBindings.findChildViewById(rootView, id);
      if (rlRenew == null) {
        break missingId;
      }

      id = R.id.rl_transfer;
      RelativeLayout rlTransfer = ViewBindings.findChildViewById(rootView, id);
      if (rlTransfer == null) {
        break missingId;
      }

      id = R.id.sv_head_image;
      ShapeableImageView svHeadImage = ViewBindings.findChildViewById(rootView, id);
      if (svHeadImage == null) {
        break missingId;
      }

      id = R.id.tv_cloud_percentage;
      TextView tvCloudPercentage = ViewBindings.findChildViewById(rootView, id);
      if (tvCloudPercentage == null) {
        break missingId;
      }

      id = R.id.tv_cloud_size;
      TextView tvCloudSize = ViewBindings.findChildViewById(rootView, id);
      if (tvCloudSize == null) {
        break missingId;
      }

      id = R.id.tv_dg_title;
      TextView tvDgTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDgTitle == null) {
        break missingId;
      }

      id = R.id.tv_mobile;
      TextView tvMobile = ViewBindings.findChildViewById(rootView, id);
      if (tvMobile == null) {
        break missingId;
      }

      id = R.id.tv_nick_name;
      // This is the last lookup; getting past it means all twenty-one views were found.
      TextView tvNickName = ViewBindings.findChildViewById(rootView, id);
      if (tvNickName == null) {
        break missingId;
      }

      // A ScrollView accepts only one direct child, so every lookup above resolves inside that
      // child's subtree. A root of another type fails this cast with ClassCastException.
      return new FragmentMyBinding((ScrollView) rootView, btUpload, hpvCloud, ivMyMessage, ivMySetting, llCustomerService, rlActivationCode, rlAuthorize, rlCoupon, rlDownload, rlHelpCenter, rlInviteFriends, rlManager, rlMyOrder, rlRenew, rlTransfer, svHeadImage, tvCloudPercentage, tvCloudSize, tvDgTitle, tvMobile, tvNickName);
    }
    // Out of twenty-one lookups only the first absent id is named; restoring it may expose the
    // next missing one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
