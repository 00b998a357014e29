package com.beltetec.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltetec.cloud.R;
import com.xuexiang.xui.widget.actionbar.TitleBar;

/**
 * Binding for the add-device redemption screen: the code field and the redeem button.
 */
public final class ActivityRedemptionAddBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btRedeem;

  @NonNull
  public final EditText etRedemptionCode;

  @NonNull
  public final TitleBar toolbar;

  private ActivityRedemptionAddBinding(@NonNull LinearLayout rootView, @NonNull Button btRedeem,
      @NonNull EditText etRedemptionCode, @NonNull TitleBar toolbar) {
    this.rootView = rootView;
    this.btRedeem = btRedeem;
    this.etRedemptionCode = etRedemptionCode;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRedemptionAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRedemptionAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached even when attaching, so parent only supplies layout params;
    // attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_redemption_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRedemptionAddBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      id = R.id.bt_redeem;
      // Only descendants of rootView are searched. A view of another class under this id fails the
      // assignment with ClassCastException.
      Button btRedeem = ViewBindings.findChildViewById(rootView, id);
      if (btRedeem == null) {
        break missingId;
      }

      id = R.id.et_redemption_code;
      EditText etRedemptionCode = ViewBindings.findChildViewById(rootView, id);
      if (etRedemptionCode == null) {
        break missingId;
      }

      id = R.id.toolbar;
      TitleBar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The layout's root must be a LinearLayout; any other root type fails this cast with
      // ClassCastException rather than the missing-view error.
      return new ActivityRedemptionAddBinding((LinearLayout) rootView, btRedeem, etRedemptionCode,
          toolbar);
    }
    // id holds the first lookup that failed in the order above, so only that view is named even if
    // several are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
