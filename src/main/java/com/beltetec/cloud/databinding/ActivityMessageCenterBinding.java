package com.beltetec.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltetec.cloud.R;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.textview.supertextview.SuperTextView;

/**
 * Typed references to the views of R.layout.activity_message_center: two SuperTextView rows under
 * a TitleBar.
 */
public final class ActivityMessageCenterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SuperTextView stvNotice;

  @NonNull
  public final SuperTextView stvNotifyMessage;

  @NonNull
  public final TitleBar toolbar;

  private ActivityMessageCenterBinding(@NonNull LinearLayout rootView,
      @NonNull SuperTextView stvNotice, @NonNull SuperTextView stvNotifyMessage,
      @NonNull TitleBar toolbar) {
    this.rootView = rootView;
    this.stvNotice = stvNotice;
    this.stvNotifyMessage = stvNotifyMessage;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMessageCenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMessageCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind gets this layout's root; the parent only supplies layout params.
    View root = inflater.inflate(R.layout.activity_message_center, parent, false);
    // attachToParent true needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMessageCenterBinding bind(@NonNull View rootView) {
    // Set before each lookup so the exception below names the first view found missing.
    int id;
    missingId: {
      id = R.id.stv_notice;
      SuperTextView stvNotice = ViewBindings.findChildViewById(rootView, id);
      if (stvNotice == null) {
        break missingId;
      }

      id = R.id.stv_notify_message;
      SuperTextView stvNotifyMessage = ViewBindings.findChildViewById(rootView, id);
      if (stvNotifyMessage == null) {
        break missingId;
      }

      id = R.id.toolbar;
      TitleBar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a LinearLayout.
      return new ActivityMessageCenterBinding((LinearLayout) rootView, stvNotice, stvNotifyMessage,
          toolbar);
    }
    // getResourceName turns the int id into package:type/entry text for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
