package com.beltetec.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltetec.cloud.R;
import com.xuexiang.xui.widget.actionbar.TitleBar;

/**
 * Binding for the app upload screen: the permission tip, the installed-app grid and the upload
 * button.
 */
public final class ActivityUploadAppBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnChange;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final LinearLayout llStateful;

  @NonNull
  public final LinearLayout llTip;

  @NonNull
  public final TitleBar toolbar;

  private ActivityUploadAppBinding(@NonNull LinearLayout rootView, @NonNull Button btnChange,
      @NonNull RecyclerView list, @NonNull LinearLayout llStateful, @NonNull LinearLayout llTip,
      @NonNull TitleBar toolbar) {
    this.rootView = rootView;
    this.btnChange = btnChange;
    this.list = list;
    this.llStateful = llStateful;
    this.llTip = llTip;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUploadAppBinding inflate(@NonNull LayoutInflater inflater) {
    // There is no parent to build the root's layout params from, so those set in the XML are
    // dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUploadAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached keeps bind working on a root with no parent yet; layout params still
    // come from parent when one is given.
    View root = inflater.inflate(R.layout.activity_upload_app, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails here with NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUploadAppBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      id = R.id.btn_change;
      Button btnChange = ViewBindings.findChildViewById(rootView, id);
      if (btnChange == null) {
        break missingId;
      }

      id = R.id.list;
      // A view under R.id.list that is not a RecyclerView fails this assignment with
      // ClassCastException.
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.ll_stateful;
      LinearLayout llStateful = ViewBindings.findChildViewById(rootView, id);
      if (llStateful == null) {
        break missingId;
      }

      id = R.id.ll_tip;
      LinearLayout llTip = ViewBindings.findChildViewById(rootView, id);
      if (llTip == null) {
        break missingId;
      }

      id = R.id.toolbar;
      TitleBar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root must be a LinearLayout; it is a separate view from llStateful and llTip, which
      // are found as descendants.
      return new ActivityUploadAppBinding((LinearLayout) rootView, btnChange, list, llStateful,
          llTip, toolbar);
    }
    // Only the first absent id in lookup order is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
