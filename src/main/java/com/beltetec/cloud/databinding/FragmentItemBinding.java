package com.beltetec.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.beltetec.cloud.component.MyImageView;
import com.google.android.material.imageview.ShapeableImageView;
import com.xuexiang.xui.widget.imageview.RadiusImageView;

/**
 * Binding for one home grid tile: the instance tile (screenshot, bottom bar, badges) or the
 * trailing add tile.
 */
public final class FragmentItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clView;

  @NonNull
  public final ConstraintLayout clViewItem;

  @NonNull
  public final ImageView ivAddIcon;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final MyImageView ivSlIcon;

  @NonNull
  public final ImageView ivSlSetting;

  @NonNull
  public final LinearLayout llAddItem;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final LinearLayout llExpire;

  @NonNull
  public final LinearLayout llShare;

  @NonNull
  public final LinearLayout llSlSetting;

  @NonNull
  public final RelativeLayout rlBottom;

  @NonNull
  public final RadiusImageView svSlImage;

  @NonNull
  public final ShapeableImageView svSpecIcon;

  @NonNull
  public final TextView tvExpire;

  @NonNull
  public final TextView tvShare;

  @NonNull
  public final TextView tvSlName;

  private FragmentItemBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clView,
      @NonNull ConstraintLayout clViewItem, @NonNull ImageView ivAddIcon,
      @NonNull ImageView ivShare, @NonNull MyImageView ivSlIcon, @NonNull ImageView ivSlSetting,
      @NonNull LinearLayout llAddItem, @NonNull LinearLayout llContent,
      @NonNull LinearLayout llExpire, @NonNull LinearLayout llShare,
      @NonNull LinearLayout llSlSetting, @NonNull RelativeLayout rlBottom,
      @NonNull RadiusImageView svSlImage, @NonNull ShapeableImageView svSpecIcon,
      @NonNull TextView tvExpire, @NonNull TextView tvShare, @NonNull TextView tvSlName) {
    this.rootView = rootView;
    this.clView = clView;
    this.clViewItem = clViewItem;
    this.ivAddIcon = ivAddIcon;
    this.ivShare = ivShare;
    this.ivSlIcon = ivSlIcon;
    this.ivSlSetting = ivSlSetting;
    this.llAddItem = llAddItem;
    this.llContent = llContent;
    this.llExpire = llExpire;
    this.llShare = llShare;
    this.llSlSetting = llSlSetting;
    this.rlBottom = rlBottom;
    this.svSlImage = svSlImage;
    this.svSpecIcon = svSpecIcon;
    this.tvExpire = tvExpire;
    this.tvShare = tvShare;
    this.tvSlName = tvSlName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout params are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the root's XML layout params resolve, while false keeps the tile
    // detached until bind succeeds; attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      // clView is the root itself. The child lookup never matches the root's own id, so it is cast
      // instead of searched and cannot trigger the missing-view error.
      ConstraintLayout clView = (ConstraintLayout) rootView;

      id = R.id.cl_view_item;
      // Every id below is required in this one layout, both the add-tile views and the
      // instance-tile views; removing either set from the XML makes bind throw.
      ConstraintLayout clViewItem = ViewBindings.findChildViewById(rootView, id);
      if (clViewItem == null) {
        break missingId;
      }

      id = R.id.iv_add_icon;
      // Lookups search child subtrees in order, so a repeated id binds the copy in the earliest
      // child.
      ImageView ivAddIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivAddIcon == null) {
        break missingId;
      }

      id = R.id.iv_share;
      ImageView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.iv_sl_icon;
      // The view at iv_sl_icon must stay a MyImageView in the XML, or this assignment throws
      // ClassCastException.
      MyImageView ivSlIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivSlIcon == null) {
        break missingId;
      }

      id = R.id.iv_sl_setting;
      ImageView ivSlSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivSlSetting == null) {
        break missingId;
      }

      id = R.id.ll_add_item;
      LinearLayout llAddItem = ViewBindings.findChildViewById(rootView, id);
      if (llAddItem == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.ll_expire;
      LinearLayout llExpire = ViewBindings.findChildViewById(rootView, id);
      if (llExpire == null) {
        break missingId;
      }

      id = R.id.ll_share;
      LinearLayout llShare = ViewBindings.findChildViewById(rootView, id);
      if (llShare == null) {
        break missingId;
      }

      id = R.id.ll_sl_setting;
      LinearLayout llSlSetting = ViewBindings.findChildViewById(rootView, id);
      if (llSlSetting == null) {
        break missingId;
      }

      id = R.id.rl_bottom;
      RelativeLayout rlBottom = ViewBindings.findChildViewById(rootView, id);
      if (rlBottom == null) {
        break missingId;
      }

      id = R.id.sv_sl_image;
      // RadiusImageView and ShapeableImageView come from different libraries; each id must keep
      // its exact widget class in the XML.
      RadiusImageView svSlImage = ViewBindings.findChildViewById(rootView, id);
      if (svSlImage == null) {
        break missingId;
      }

      id = R.id.sv_spec_icon;
      ShapeableImageView svSpecIcon = ViewBindings.findChildViewById(rootView, id);
      if (svSpecIcon == null) {
        break missingId;
      }

      id = R.id.tv_expire;
      TextView tvExpire = ViewBindings.findChildViewById(rootView, id);
      if (tvExpire == null) {
        break missingId;
      }

      id = R.id.tv_share;
      TextView tvShare = ViewBindings.findChildViewById(rootView, id);
      if (tvShare == null) {
        break missingId;
      }

      id = R.id.tv_sl_name;
      TextView tvSlName = ViewBindings.findChildViewById(rootView, id);
      if (tvSlName == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and clView, so both fields refer to the same
      // ConstraintLayout.
      return new FragmentItemBinding((ConstraintLayout) rootView, clView, clViewItem, ivAddIcon,
          ivShare, ivSlIcon, ivSlSetting, llAddItem, llContent, llExpire, llShare, llSlSetting,
          rlBottom, svSlImage, svSpecIcon, tvExpire, tvShare, tvSlName);
    }
    // With seventeen lookups, the error names only the first id missing in this order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
