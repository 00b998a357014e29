package com.beltetec.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltetec.cloud.R;

/**
 * Binding for one transfer record row; the root LinearLayout is ll_auth_item.
 */
public final class TransferRecordItemBinding implements ViewBinding {
  /**
   * The same view as llAuthItem, since the layout's root is that LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llAuthItem;

  @NonNull
  public final TextView tvBindTime;

  @NonNull
  public final TextView tvInstanceCode;

  @NonNull
  public final TextView tvPhone;

  private TransferRecordItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llAuthItem, @NonNull TextView tvBindTime,
      @NonNull TextView tvInstanceCode, @NonNull TextView tvPhone) {
    this.rootView = rootView;
    this.llAuthItem = llAuthItem;
    this.tvBindTime = tvBindTime;
    this.tvInstanceCode = tvInstanceCode;
    this.tvPhone = tvPhone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TransferRecordItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have nothing to resolve against, so the caller
    // has to supply layout params when adding it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TransferRecordItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends its layout params here. Attaching happens below, once, and only when
    // asked.
    View root = inflater.inflate(R.layout.transfer_record_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransferRecordItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      // This needs no lookup because the root itself is ll_auth_item. A root that isn't a
      // LinearLayout fails on this cast.
      LinearLayout llAuthItem = (LinearLayout) rootView;

      id = R.id.tv_bind_time;
      TextView tvBindTime = ViewBindings.findChildViewById(rootView, id);
      if (tvBindTime == null) {
        break missingId;
      }

      id = R.id.tv_instance_code;
      TextView tvInstanceCode = ViewBindings.findChildViewById(rootView, id);
      if (tvInstanceCode == null) {
        break missingId;
      }

      id = R.id.tv_phone;
      TextView tvPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone == null) {
        break missingId;
      }

      return new TransferRecordItemBinding((LinearLayout) rootView, llAuthItem, tvBindTime,
          tvInstanceCode, tvPhone);
    }
    // Names only the first missing id, in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
