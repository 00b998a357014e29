package com.beltetec.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltetec.cloud.R;
import com.dalviza.cstreamingsdk.api.CStreamingRender;

/**
 * Typed references to the views of R.layout.activity_play: the render and its container, the
 * portrait and landscape virtual-key bars, the floating menu button, the permission tip and the
 * splash.
 */
public final class ActivityPlayBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * All twenty views are required; one absent view makes bind throw rather than return.
   */
  @NonNull
  public final TextView btMenu;

  @NonNull
  public final ConstraintLayout clSplash;

  /**
   * Each bar view has a twin whose name ends in H, one per bar.
   */
  @NonNull
  public final LinearLayout csBottom;

  @NonNull
  public final LinearLayout csBottomH;

  @NonNull
  public final LinearLayout csBtmBack;

  @NonNull
  public final LinearLayout csBtmBackH;

  @NonNull
  public final LinearLayout csBtmExit;

  @NonNull
  public final LinearLayout csBtmExitH;

  @NonNull
  public final LinearLayout csBtmHome;

  @NonNull
  public final LinearLayout csBtmHomeH;

  @NonNull
  public final LinearLayout csBtmMenu;

  @NonNull
  public final LinearLayout csBtmMenuH;

  @NonNull
  public final LinearLayout csBtmSwitch;

  @NonNull
  public final LinearLayout csBtmSwitchH;

  /**
   * Switch is the only pair that also exposes its label, csBtmSwitchText and csBtmSwitchHText.
   */
  @NonNull
  public final TextView csBtmSwitchHText;

  @NonNull
  public final TextView csBtmSwitchText;

  @NonNull
  public final CStreamingRender csRender;

  @NonNull
  public final FrameLayout csRenderLayout;

  @NonNull
  public final LinearLayout llTip;

  @NonNull
  public final TextView tvSplash;

  /**
   * Parameters follow the field order above; swapping two same-typed LinearLayouts would still
   * compile but bind the wrong views.
   */
  private ActivityPlayBinding(@NonNull FrameLayout rootView,
      @NonNull TextView btMenu,
      @NonNull ConstraintLayout clSplash,
      @NonNull LinearLayout csBottom,
      @NonNull LinearLayout csBottomH,
      @NonNull LinearLayout csBtmBack,
      @NonNull LinearLayout csBtmBackH,
      @NonNull LinearLayout csBtmExit,
      @NonNull LinearLayout csBtmExitH,
      @NonNull LinearLayout csBtmHome,
      @NonNull LinearLayout csBtmHomeH,
      @NonNull LinearLayout csBtmMenu,
      @NonNull LinearLayout csBtmMenuH,
      @NonNull LinearLayout csBtmSwitch,
      @NonNull LinearLayout csBtmSwitchH,
      @NonNull TextView csBtmSwitchHText,
      @NonNull TextView csBtmSwitchText,
      @NonNull CStreamingRender csRender,
      @NonNull FrameLayout csRenderLayout,
      @NonNull LinearLayout llTip,
      @NonNull TextView tvSplash) {
    this.rootView = rootView;
    this.btMenu = btMenu;
    this.clSplash = clSplash;
    this.csBottom = csBottom;
    this.csBottomH = csBottomH;
    this.csBtmBack = csBtmBack;
    this.csBtmBackH = csBtmBackH;
    this.csBtmExit = csBtmExit;
    this.csBtmExitH = csBtmExitH;
    this.csBtmHome = csBtmHome;
    this.csBtmHomeH = csBtmHomeH;
    this.csBtmMenu = csBtmMenu;
    this.csBtmMenuH = csBtmMenuH;
    this.csBtmSwitch = csBtmSwitch;
    this.csBtmSwitchH = csBtmSwitchH;
    this.csBtmSwitchHText = csBtmSwitchHText;
    this.csBtmSwitchText = csBtmSwitchText;
    this.csRender = csRender;
    this.csRenderLayout = csRenderLayout;
    this.llTip = llTip;
    this.tvSplash = tvSplash;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind gets the FrameLayout root even when a parent is given.
    View root = inflater.inflate(R.layout.activity_play, parent, false);
    // A null parent with attachToParent true throws NullPointerException in addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlayBinding bind(@NonNull View rootView) {
    // Holds the id being checked; the exception below names the first missing view in this order.
    int id;
    missingId: {
      // Lookups follow alphabetical id order, so with several views missing the error names the
      // earliest, e.g. bt_menu before cs_bottom.
      id = R.id.bt_menu;
      TextView btMenu = ViewBindings.findChildViewById(rootView, id);
      if (btMenu == null) {
        break missingId;
      }

      id = R.id.cl_splash;
      ConstraintLayout clSplash = ViewBindings.findChildViewById(rootView, id);
      if (clSplash == null) {
        break missingId;
      }

      id = R.id.cs_bottom;
      LinearLayout csBottom = ViewBindings.findChildViewById(rootView, id);
      if (csBottom == null) {
        break missingId;
      }

      // The _h ids are required too, so a layout holding only one of the two bars fails bind.
      id = R.id.cs_bottom_h;
      LinearLayout csBottomH = ViewBindings.findChildViewById(rootView, id);
      if (csBottomH == null) {
        break missingId;
      }

      id = R.id.cs_btm_back;
      LinearLayout csBtmBack = ViewBindings.findChildViewById(rootView, id);
      if (csBtmBack == null) {
        break missingId;
      }

      id = R.id.cs_btm_back_h;
      LinearLayout csBtmBackH = ViewBindings.findChildViewById(rootView, id);
      if (csBtmBackH == null) {
        break missingId;
      }

      id = R.id.cs_btm_exit;
      LinearLayout csBtmExit = ViewBindings.findChildViewById(rootView, id);
      if (csBtmExit == null) {
        break missingId;
      }

      id = R.id.cs_btm_exit_h;
      LinearLayout csBtmExitH = ViewBindings.findChildViewById(rootView, id);
      if (csBtmExitH == null) {
        break missingId;
      }

      id = R.id.cs_btm_home;
      LinearLayout csBtmHome = ViewBindings.findChildViewById(rootView, id);
      if (csBtmHome == null) {
        break missingId;
      }

      id = R.id.cs_btm_home_h;
      LinearLayout csBtmHomeH = ViewBindings.findChildViewById(rootView, id);
      if (csBtmHomeH == null) {
        break missingId;
      }

      id = R.id.cs_btm_menu;
      LinearLayout csBtmMenu = ViewBindings.findChildViewById(rootView, id);
      if (csBtmMenu == null) {
        break missingId;
      }

      id = R.id.cs_btm_menu_h;
      LinearLayout csBtmMenuH = ViewBindings.findChildViewById(rootView, id);
      if (csBtmMenuH == null) {
        break missingId;
      }

      id = R.id.cs_btm_switch;
      LinearLayout csBtmSwitch = ViewBindings.findChildViewById(rootView, id);
      if (csBtmSwitch == null) {
        break missingId;
      }

      id = R.id.cs_btm_switch_h;
      LinearLayout csBtmSwitchH = ViewBindings.findChildViewById(rootView, id);
      if (csBtmSwitchH == null) {
        break missingId;
      }

      id = R.id.cs_btm_switch_h_text;
      TextView csBtmSwitchHText = ViewBindings.findChildViewById(rootView, id);
      if (csBtmSwitchHText == null) {
        break missingId;
      }

      id = R.id.cs_btm_switch_text;
      TextView csBtmSwitchText = ViewBindings.findChildViewById(rootView, id);
      if (csBtmSwitchText == null) {
        break missingId;
      }

      id = R.id.cs_render;
      // cs_render must be a CStreamingRender; any other view type fails this assignment with
      // ClassCastException.
      CStreamingRender csRender = ViewBindings.findChildViewById(rootView, id);
      if (csRender == null) {
        break missingId;
      }

      id = R.id.cs_render_layout;
      FrameLayout csRenderLayout = ViewBindings.findChildViewById(rootView, id);
      if (csRenderLayout == null) {
        break missingId;
      }

      id = R.id.ll_tip;
      LinearLayout llTip = ViewBindings.findChildViewById(rootView, id);
      if (llTip == null) {
        break missingId;
      }

      id = R.id.tv_splash;
      TextView tvSplash = ViewBindings.findChildViewById(rootView, id);
      if (tvSplash == null) {
        break missingId;
      }

      // Throws ClassCastException unless the layout root is a FrameLayout.
      return new ActivityPlayBinding((FrameLayout) rootView, btMenu, clSplash, csBottom, csBottomH, csBtmBack,
          csBtmBackH, csBtmExit, csBtmExitH, csBtmHome, csBtmHomeH, csBtmMenu, csBtmMenuH, csBtmSwitch,
          csBtmSwitchH, csBtmSwitchHText, csBtmSwitchText, csRender, csRenderLayout, llTip, tvSplash);
    }
    // getResourceName gives e.g. com.beltetec.cloud:id/cs_btm_home_h for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
