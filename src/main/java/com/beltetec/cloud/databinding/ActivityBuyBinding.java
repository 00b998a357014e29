package com.beltetec.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltetec.cloud.R;
import com.google.android.material.tabs.TabLayout;

/**
 * Binding for the buy screen: spec-group tabs, spec chips, the spec header, the meal list and the
 * buy bar.
 */
public final class ActivityBuyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every view field below is non-null once bind returns; bind throws rather than return a partial
   * binding.
   */
  @NonNull
  public final Button btnBuy;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivBuyTop;

  @NonNull
  public final ImageView ivSpecV;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final LinearLayout llStateful;

  @NonNull
  public final NestedScrollView nsvBuy;

  @NonNull
  public final RecyclerView rvDeviceManager;

  @NonNull
  public final RecyclerView rvSpecTag;

  @NonNull
  public final TabLayout tabGroup;

  @NonNull
  public final TextView tvSpecDesc;

  @NonNull
  public final TextView tvSpecName;

  private ActivityBuyBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnBuy,
      @NonNull ImageView ivBack, @NonNull ImageView ivBuyTop, @NonNull ImageView ivSpecV,
      @NonNull LinearLayout llBottom, @NonNull LinearLayout llStateful,
      @NonNull NestedScrollView nsvBuy, @NonNull RecyclerView rvDeviceManager,
      @NonNull RecyclerView rvSpecTag, @NonNull TabLayout tabGroup, @NonNull TextView tvSpecDesc,
      @NonNull TextView tvSpecName) {
    this.rootView = rootView;
    this.btnBuy = btnBuy;
    this.ivBack = ivBack;
    this.ivBuyTop = ivBuyTop;
    this.ivSpecV = ivSpecV;
    this.llBottom = llBottom;
    this.llStateful = llStateful;
    this.nsvBuy = nsvBuy;
    this.rvDeviceManager = rvDeviceManager;
    this.rvSpecTag = rvSpecTag;
    this.tabGroup = tabGroup;
    this.tvSpecDesc = tvSpecDesc;
    this.tvSpecName = tvSpecName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Uses a null parent, so the root's layout_ attributes are not turned into layout params.
   */
  @NonNull
  public static ActivityBuyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBuyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes the parent but never attaches here, so bind below always receives the inflated root,
    // and the parent still supplies layout params.
    View root = inflater.inflate(R.layout.activity_buy, parent, false);
    // With attachToParent true the parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBuyBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      // Views are looked up in this order, so the error names only the first one missing even if
      // several are.
      id = R.id.btn_buy;
      // findChildViewById searches below rootView, so the root's own id is never matched here.
      Button btnBuy = ViewBindings.findChildViewById(rootView, id);
      if (btnBuy == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_buy_top;
      ImageView ivBuyTop = ViewBindings.findChildViewById(rootView, id);
      if (ivBuyTop == null) {
        break missingId;
      }

      id = R.id.iv_spec_v;
      ImageView ivSpecV = ViewBindings.findChildViewById(rootView, id);
      if (ivSpecV == null) {
        break missingId;
      }

      id = R.id.ll_bottom;
      LinearLayout llBottom = ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.ll_stateful;
      LinearLayout llStateful = ViewBindings.findChildViewById(rootView, id);
      if (llStateful == null) {
        break missingId;
      }

      id = R.id.nsv_buy;
      NestedScrollView nsvBuy = ViewBindings.findChildViewById(rootView, id);
      if (nsvBuy == null) {
        break missingId;
      }

      id = R.id.rv_device_manager;
      RecyclerView rvDeviceManager = ViewBindings.findChildViewById(rootView, id);
      if (rvDeviceManager == null) {
        break missingId;
      }

      id = R.id.rv_spec_tag;
      RecyclerView rvSpecTag = ViewBindings.findChildViewById(rootView, id);
      if (rvSpecTag == null) {
        break missingId;
      }

      id = R.id.tab_group;
      TabLayout tabGroup = ViewBindings.findChildViewById(rootView, id);
      if (tabGroup == null) {
        break missingId;
      }

      id = R.id.tv_spec_desc;
      TextView tvSpecDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvSpecDesc == null) {
        break missingId;
      }

      id = R.id.tv_spec_name;
      TextView tvSpecName = ViewBindings.findChildViewById(rootView, id);
      if (tvSpecName == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the layout's top element is a ConstraintLayout.
      return new ActivityBuyBinding((ConstraintLayout) rootView, btnBuy, ivBack, ivBuyTop, ivSpecV,
          llBottom, llStateful, nsvBuy, rvDeviceManager, rvSpecTag, tabGroup, tvSpecDesc,
          tvSpecName);
    }
    // getResourceName yields package:type/entry, e.g. com.beltetec.cloud:id/btn_buy, so the
    // message names the layout id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
