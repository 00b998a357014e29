/*
 * Holds typed references to the views of the activity_setting layout: twenty-five views found by
 * id plus the root itself. The inflate overloads create the view tree and pass its root to bind,
 * which is also usable on a root obtained elsewhere. bind checks each id in a fixed order and
 * stops at the first missing one, throwing with that id's resource name. Only when every lookup
 * succeeds does it pass all views to the private constructor, which stores them in final fields.
 * The root must be a ConstraintLayout, exposed both as getRoot() and as main.
 */
package com.beltetec.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.xuexiang.xui.widget.button.switchbutton.SwitchButton;

/**
 * An instance only ever exists with every field non-null, because the constructor is reachable
 * only after bind has checked each view.
 */
public final class ActivitySettingBinding implements ViewBinding {
  /**
   * The root handed to bind; getRoot returns it, and main points to the same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivAccountSecurity;

  @NonNull
  public final LinearLayout llAccountSecurity;

  @NonNull
  public final LinearLayout llCloudSetting;

  @NonNull
  public final LinearLayout llLogout;

  @NonNull
  public final LinearLayout llOther;

  @NonNull
  public final Button logoff;

  @NonNull
  public final Button logout;

  /**
   * This field is the root cast to ConstraintLayout, not a separate child view, so there is no id
   * lookup for it in bind.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final RelativeLayout rlAbout;

  @NonNull
  public final RelativeLayout rlAccountSecurity;

  @NonNull
  public final RelativeLayout rlClearCache;

  @NonNull
  public final RelativeLayout rlFault;

  @NonNull
  public final RelativeLayout rlFullScreen;

  @NonNull
  public final RelativeLayout rlLevitatedSphere;

  @NonNull
  public final RelativeLayout rlMute;

  @NonNull
  public final RelativeLayout rlRealMonitor;

  @NonNull
  public final RelativeLayout rlReboot;

  @NonNull
  public final RelativeLayout rlVirtualKey;

  /**
   * This field and the four switch fields after it, along with toolbar, use widget classes from
   * the XUI library rather than the Android framework.
   */
  @NonNull
  public final SwitchButton scFullScreen;

  @NonNull
  public final SwitchButton scLevitatedSphere;

  @NonNull
  public final SwitchButton scMute;

  @NonNull
  public final SwitchButton scRealMonitor;

  @NonNull
  public final SwitchButton scVirtualKey;

  @NonNull
  public final TitleBar toolbar;

  @NonNull
  public final TextView tvAccountSecurity;

  @NonNull
  public final TextView tvLevitatedSphere;

  /**
   * This takes twenty-seven positional arguments, many of the same type, so the call in bind must
   * list them in exactly this order. For example, swapping rlMute and rlReboot would compile and
   * silently bind each field to the other view.
   */
  private ActivitySettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivAccountSecurity, @NonNull LinearLayout llAccountSecurity,
      @NonNull LinearLayout llCloudSetting, @NonNull LinearLayout llLogout,
      @NonNull LinearLayout llOther, @NonNull Button logoff, @NonNull Button logout,
      @NonNull ConstraintLayout main, @NonNull RelativeLayout rlAbout,
      @NonNull RelativeLayout rlAccountSecurity, @NonNull RelativeLayout rlClearCache,
      @NonNull RelativeLayout rlFault, @NonNull RelativeLayout rlFullScreen,
      @NonNull RelativeLayout rlLevitatedSphere, @NonNull RelativeLayout rlMute,
      @NonNull RelativeLayout rlRealMonitor, @NonNull RelativeLayout rlReboot,
      @NonNull RelativeLayout rlVirtualKey, @NonNull SwitchButton scFullScreen,
      @NonNull SwitchButton scLevitatedSphere, @NonNull SwitchButton scMute,
      @NonNull SwitchButton scRealMonitor, @NonNull SwitchButton scVirtualKey,
      @NonNull TitleBar toolbar, @NonNull TextView tvAccountSecurity,
      @NonNull TextView tvLevitatedSphere) {
    this.rootView = rootView;
    this.ivAccountSecurity = ivAccountSecurity;
    this.llAccountSecurity = llAccountSecurity;
    this.llCloudSetting = llCloudSetting;
    this.llLogout = llLogout;
    this.llOther = llOther;
    this.logoff = logoff;
    this.logout = logout;
    this.main = main;
    this.rlAbout = rlAbout;
    this.rlAccountSecurity = rlAccountSecurity;
    this.rlClearCache = rlClearCache;
    this.rlFault = rlFault;
    this.rlFullScreen = rlFullScreen;
    this.rlLevitatedSphere = rlLevitatedSphere;
    this.rlMute = rlMute;
    this.rlRealMonitor = rlRealMonitor;
    this.rlReboot = rlReboot;
    this.rlVirtualKey = rlVirtualKey;
    this.scFullScreen = scFullScreen;
    this.scLevitatedSphere = scLevitatedSphere;
    this.scMute = scMute;
    this.scRealMonitor = scRealMonitor;
    this.scVirtualKey = scVirtualKey;
    this.toolbar = toolbar;
    this.tvAccountSecurity = tvAccountSecurity;
    this.tvLevitatedSphere = tvLevitatedSphere;
  }

  /**
   * Returns the root that was inflated or passed to bind, typed as ConstraintLayout rather than
   * plain View.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment; the caller typically installs the root itself, for
   * example through setContentView(getRoot()).
   */
  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false here keeps inflation from attaching the root while still using parent for layout
    // params. The check below attaches it only when requested, and a null parent at that point
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * bind reports at most one problem per call, the first missing id in the order below, so fixing
   * a layout may reveal further missing ids on the next run.
   */
  @NonNull
  public static ActivitySettingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    // Every lookup sets id before searching, so when a break fires, id holds exactly the view that
    // was not found. For example, if ll_logout is absent, the break there leaves id as
    // R.id.ll_logout, and logoff, logout and everything after are never searched.
    missingId: {
      id = R.id.iv_account_security;
      ImageView ivAccountSecurity = ViewBindings.findChildViewById(rootView, id);
      if (ivAccountSecurity == null) {
        break missingId;
      }

      id = R.id.ll_account_security;
      LinearLayout llAccountSecurity = ViewBindings.findChildViewById(rootView, id);
      if (llAccountSecurity == null) {
        break missingId;
      }

      id = R.id.ll_cloud_setting;
      LinearLayout llCloudSetting = ViewBindings.findChildViewById(rootView, id);
      if (llCloudSetting == null) {
        break missingId;
      }

      id = R.id.ll_logout;
      LinearLayout llLogout = ViewBindings.findChildViewById(rootView, id);
      if (llLogout == null) {
        break missingId;
      }

      id = R.id.ll_other;
      LinearLayout llOther = ViewBindings.findChildViewById(rootView, id);
      if (llOther == null) {
        break missingId;
      }

      id = R.id.logoff;
      Button logoff = ViewBindings.findChildViewById(rootView, id);
      if (logoff == null) {
        break missingId;
      }

      id = R.id.logout;
      Button logout = ViewBindings.findChildViewById(rootView, id);
      if (logout == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the root is not a ConstraintLayout. It comes after
      // the first seven lookups, so a missing id among those is reported before a wrong root type.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = R.id.rl_about;
      RelativeLayout rlAbout = ViewBindings.findChildViewById(rootView, id);
      if (rlAbout == null) {
        break missingId;
      }

      id = R.id.rl_account_security;
      RelativeLayout rlAccountSecurity = ViewBindings.findChildViewById(rootView, id);
      if (rlAccountSecurity == null) {
        break missingId;
      }

      id = R.id.rl_clear_cache;
      RelativeLayout rlClearCache = ViewBindings.findChildViewById(rootView, id);
      if (rlClearCache == null) {
        break missingId;
      }

      id = R.id.rl_fault;
      RelativeLayout rlFault = ViewBindings.findChildViewById(rootView, id);
      if (rlFault == null) {
        break missingId;
      }

      id = R.id.rl_full_screen;
      RelativeLayout rlFullScreen = ViewBindings.findChildViewById(rootView, id);
      if (rlFullScreen == null) {
        break missingId;
      }

      id = R.id.rl_levitated_sphere;
      RelativeLayout rlLevitatedSphere = ViewBindings.findChildViewById(rootView, id);
      if (rlLevitatedSphere == null) {
        break missingId;
      }

      id = R.id.rl_mute;
      RelativeLayout rlMute = ViewBindings.findChildViewById(rootView, id);
      if (rlMute == null) {
        break missingId;
      }

      id = R.id.rl_real_monitor;
      RelativeLayout rlRealMonitor = ViewBindings.findChildViewById(rootView, id);
      if (rlRealMonitor == null) {
        break missingId;
      }

      id = R.id.rl_reboot;
      RelativeLayout rlReboot = ViewBindings.findChildViewById(rootView, id);
      if (rlReboot == null) {
        break missingId;
      }

      id = R.id.rl_virtual_key;
      RelativeLayout rlVirtualKey = ViewBindings.findChildViewById(rootView, id);
      if (rlVirtualKey == null) {
        break missingId;
      }

      // The lookup's type comes from the assignment target, so a view with this id that is not a
      // SwitchButton causes a ClassCastException here rather than a null.
      id = R.id.sc_full_screen;
      SwitchButton scFullScreen = ViewBindings.findChildViewById(rootView, id);
      if (scFullScreen == null) {
        break missingId;
      }

      id = R.id.sc_levitated_sphere;
      SwitchButton scLevitatedSphere = ViewBindings.findChildViewById(rootView, id);
      if (scLevitatedSphere == null) {
        break missingId;
      }

      id = R.id.sc_mute;
      SwitchButton scMute = ViewBindings.findChildViewById(rootView, id);
      if (scMute == null) {
        break missingId;
      }

      id = R.id.sc_real_monitor;
      SwitchButton scRealMonitor = ViewBindings.findChildViewById(rootView, id);
      if (scRealMonitor == null) {
        break missingId;
      }

      id = R.id.sc_virtual_key;
      SwitchButton scVirtualKey = ViewBindings.findChildViewById(rootView, id);
      if (scVirtualKey == null) {
        break missingId;
      }

      id = R.id.toolbar;
      TitleBar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_account_security;
      TextView tvAccountSecurity = ViewBindings.findChildViewById(rootView, id);
      if (tvAccountSecurity == null) {
        break missingId;
      }

      id = R.id.tv_levitated_sphere;
      TextView tvLevitatedSphere = ViewBindings.findChildViewById(rootView, id);
      if (tvLevitatedSphere == null) {
        break missingId;
      }

      // This is reached only after all twenty-five lookups found a view. The root is cast again
      // for the rootView field, and it is the same object as main.
      return new ActivitySettingBinding((ConstraintLayout) rootView, ivAccountSecurity,
          llAccountSecurity, llCloudSetting, llLogout, llOther, logoff, logout, main, rlAbout,
          rlAccountSecurity, rlClearCache, rlFault, rlFullScreen, rlLevitatedSphere, rlMute,
          rlRealMonitor, rlReboot, rlVirtualKey, scFullScreen, scLevitatedSphere, scMute,
          scRealMonitor, scVirtualKey, toolbar, tvAccountSecurity, tvLevitatedSphere);
    }
    // The numeric id is mapped back to its resource name, package:id/name, so the message names
    // the missing view. An id with no resource would make getResourceName throw NotFoundException
    // instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
