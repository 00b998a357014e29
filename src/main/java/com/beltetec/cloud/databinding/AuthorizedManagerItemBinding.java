/*
 * Binds the authorized_manager_item layout, a RelativeLayout with a checkbox, two containers, an
 * image and five text views, into one object with a public field per view. Either inflate overload
 * builds the tree and passes its root to bind. bind resolves nine ids in a fixed order and either
 * returns a fully populated instance or throws naming the first id it could not find.
 */
package com.beltetec.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltetec.cloud.R;

public final class AuthorizedManagerItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox cbChecked;

  @NonNull
  public final LinearLayout llAuthItem;

  @NonNull
  public final RelativeLayout llItemChild;

  @NonNull
  public final ImageView svSlImage;

  @NonNull
  public final TextView tvBindTime;

  @NonNull
  public final TextView tvExpireTime;

  @NonNull
  public final TextView tvInstanceCode;

  @NonNull
  public final TextView tvInstanceName;

  @NonNull
  public final TextView tvPhone;

  /**
   * Private; bind calls it only after all nine lookups returned non-null views.
   */
  private AuthorizedManagerItemBinding(@NonNull RelativeLayout rootView,
      @NonNull CheckBox cbChecked, @NonNull LinearLayout llAuthItem,
      @NonNull RelativeLayout llItemChild, @NonNull ImageView svSlImage,
      @NonNull TextView tvBindTime, @NonNull TextView tvExpireTime,
      @NonNull TextView tvInstanceCode, @NonNull TextView tvInstanceName,
      @NonNull TextView tvPhone) {
    this.rootView = rootView;
    this.cbChecked = cbChecked;
    this.llAuthItem = llAuthItem;
    this.llItemChild = llItemChild;
    this.svSlImage = svSlImage;
    this.tvBindTime = tvBindTime;
    this.tvExpireTime = tvExpireTime;
    this.tvInstanceCode = tvInstanceCode;
    this.tvInstanceName = tvInstanceName;
    this.tvPhone = tvPhone;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AuthorizedManagerItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container-derived layout params and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AuthorizedManagerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater size the root for that container
    // while still returning the root itself for bind.
    View root = inflater.inflate(R.layout.authorized_manager_item, parent, false);
    // When attaching, parent must be non-null, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup searches the descendants of rootView. A wrong class behind a found id fails with
   * ClassCastException at that assignment, before any later id is checked.
   */
  @NonNull
  public static AuthorizedManagerItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      // id is reassigned before each lookup so that a break leaves it pointing at the view that
      // was missing.
      id = R.id.cb_checked;
      CheckBox cbChecked = ViewBindings.findChildViewById(rootView, id);
      if (cbChecked == null) {
        break missingId;
      }

      id = R.id.ll_auth_item;
      LinearLayout llAuthItem = ViewBindings.findChildViewById(rootView, id);
      if (llAuthItem == null) {
        break missingId;
      }

      id = R.id.ll_item_child;
      RelativeLayout llItemChild = ViewBindings.findChildViewById(rootView, id);
      if (llItemChild == null) {
        break missingId;
      }

      id = R.id.sv_sl_image;
      ImageView svSlImage = ViewBindings.findChildViewById(rootView, id);
      if (svSlImage == null) {
        break missingId;
      }

      id = R.id.tv_bind_time;
      TextView tvBindTime = ViewBindings.findChildViewById(rootView, id);
      if (tvBindTime == null) {
        break missingId;
      }

      id = R.id.tv_expire_time;
      TextView tvExpireTime = ViewBindings.findChildViewById(rootView, id);
      if (tvExpireTime == null) {
        break missingId;
      }

      id = R.id.tv_instance_code;
      TextView tvInstanceCode = ViewBindings.findChildViewById(rootView, id);
      if (tvInstanceCode == null) {
        break missingId;
      }

      id = R.id.tv_instance_name;
      TextView tvInstanceName = ViewBindings.findChildViewById(rootView, id);
      if (tvInstanceName == null) {
        break missingId;
      }

      id = R.id.tv_phone;
      TextView tvPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone == null) {
        break missingId;
      }

      // The cast to RelativeLayout comes only after every lookup, so with all ids present a root
      // of another type fails here with ClassCastException.
      return new AuthorizedManagerItemBinding((RelativeLayout) rootView, cbChecked, llAuthItem,
          llItemChild, svSlImage, tvBindTime, tvExpireTime, tvInstanceCode, tvInstanceName, tvPhone
          );
    }
    // Example: if cb_checked and ll_auth_item are found but ll_item_child is not, id holds
    // R.id.ll_item_child and the message names it in the form package:id/ll_item_child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
