/*
 * Binds the choose_instance_item layout, a RelativeLayout with a checkbox, three containers, a
 * ShapeableImageView and three text views, into one object with a public field per view. Either
 * inflate overload builds the tree and passes its root to bind. bind resolves eight ids in a fixed
 * order and either returns a fully populated instance or throws naming the first id it could not
 * find.
 */
package com.beltetec.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.beltetec.cloud.R;

public final class ChooseInstanceItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox cbChecked;

  @NonNull
  public final LinearLayout llGpItem;

  @NonNull
  public final RelativeLayout llItemChild;

  @NonNull
  public final LinearLayout llSlChecked;

  @NonNull
  public final ShapeableImageView svSlImage;

  @NonNull
  public final TextView tvExpireTime;

  @NonNull
  public final TextView tvInstanceId;

  @NonNull
  public final TextView tvInstanceName;

  private ChooseInstanceItemBinding(@NonNull RelativeLayout rootView,
      @NonNull CheckBox cbChecked, @NonNull LinearLayout llGpItem,
      @NonNull RelativeLayout llItemChild, @NonNull LinearLayout llSlChecked,
      @NonNull ShapeableImageView svSlImage, @NonNull TextView tvExpireTime,
      @NonNull TextView tvInstanceId, @NonNull TextView tvInstanceName) {
    this.rootView = rootView;
    this.cbChecked = cbChecked;
    this.llGpItem = llGpItem;
    this.llItemChild = llItemChild;
    this.llSlChecked = llSlChecked;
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
  public static ChooseInstanceItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no container-derived layout params are applied and the root is
    // not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChooseInstanceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the inflater returns the new root even when parent is
    // given.
    View root = inflater.inflate(R.layout.choose_instance_item, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves the eight ids in the order written and stops at the first that is not found. A view
   * found under an id but of another class fails with ClassCastException at its assignment.
   */
  @NonNull
  public static ChooseInstanceItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      // id is kept current before each lookup so that a break leaves it naming the missing view.
      id = R.id.cb_checked;
      CheckBox cbChecked = ViewBindings.findChildViewById(rootView, id);
      if (cbChecked == null) {
        break missingId;
      }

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

      id = R.id.ll_sl_checked;
      LinearLayout llSlChecked = ViewBindings.findChildViewById(rootView, id);
      if (llSlChecked == null) {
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

      // Reached only when all eight lookups succeeded; a root that is not a RelativeLayout fails
      // here with ClassCastException.
      return new ChooseInstanceItemBinding((RelativeLayout) rootView, cbChecked, llGpItem,
          llItemChild, llSlChecked, svSlImage, tvExpireTime, tvInstanceId, tvInstanceName);
    }
    // Example: if only tv_instance_name is absent, all seven earlier lookups pass, id holds
    // R.id.tv_instance_name, and the message ends with package:id/tv_instance_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
