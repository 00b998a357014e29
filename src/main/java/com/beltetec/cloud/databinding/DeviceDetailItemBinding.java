/*
 * Binds the device_detail_item layout, a RelativeLayout with two containers, a ShapeableImageView
 * and three text views, into one object with a public field per view. Either inflate overload
 * builds the tree and passes its root to bind. bind resolves six ids in a fixed order and either
 * returns a fully populated instance or throws naming the first id it could not find.
 */
package com.beltetec.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.beltetec.cloud.R;

public final class DeviceDetailItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout llGpItem;

  @NonNull
  public final RelativeLayout llItemChild;

  @NonNull
  public final ShapeableImageView svSlImage;

  @NonNull
  public final TextView tvExpireTime;

  @NonNull
  public final TextView tvInstanceId;

  @NonNull
  public final TextView tvInstanceName;

  /**
   * Private; bind calls it only after all six lookups returned non-null views.
   */
  private DeviceDetailItemBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout llGpItem, @NonNull RelativeLayout llItemChild,
      @NonNull ShapeableImageView svSlImage, @NonNull TextView tvExpireTime,
      @NonNull TextView tvInstanceId, @NonNull TextView tvInstanceName) {
    this.rootView = rootView;
    this.llGpItem = llGpItem;
    this.llItemChild = llItemChild;
    this.svSlImage = svSlImage;
    this.tvExpireTime = tvExpireTime;
    this.tvInstanceId = tvInstanceId;
    this.tvInstanceName = tvInstanceName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceDetailItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is left detached and without container-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceDetailItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so bind receives the new root and not parent.
    View root = inflater.inflate(R.layout.device_detail_item, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves the six ids in the order written. Lookups stop at the first miss, and a found view of
   * another class fails with ClassCastException at its assignment.
   */
  @NonNull
  public static DeviceDetailItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      // id is reassigned before each lookup so a break leaves it naming the missing view.
      id = R.id.ll_gp_item;
      LinearLayout llGpItem = ViewBindings.findChildViewById(rootView, id);
      if (llGpItem == null) {
        break missingId;
      }

      id = R.id.ll_item_child;
      RelativeLayout llItemChild = ViewBindings.findChildViewById(rootView, id);
      if (llItemChild == null) {
        break missingId;
      }

      id = R.id.sv_sl_image;
      ShapeableImageView svSlImage = ViewBindings.findChildViewById(rootView, id);
      if (svSlImage == null) {
        break missingId;
      }

      id = R.id.tv_expire_time;
      TextView tvExpireTime = ViewBindings.findChildViewById(rootView, id);
      if (tvExpireTime == null) {
        break missingId;
      }

      id = R.id.tv_instance_id;
      TextView tvInstanceId = ViewBindings.findChildViewById(rootView, id);
      if (tvInstanceId == null) {
        break missingId;
      }

      id = R.id.tv_instance_name;
      TextView tvInstanceName = ViewBindings.findChildViewById(rootView, id);
      if (tvInstanceName == null) {
        break missingId;
      }

      // The root is cast only here, after every lookup, so a non-RelativeLayout root with all ids
      // present fails with ClassCastException.
      return new DeviceDetailItemBinding((RelativeLayout) rootView, llGpItem, llItemChild,
          svSlImage, tvExpireTime, tvInstanceId, tvInstanceName);
    }
    // Example: if ll_gp_item is found but ll_item_child is not, id holds R.id.ll_item_child and
    // the message ends with package:id/ll_item_child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
