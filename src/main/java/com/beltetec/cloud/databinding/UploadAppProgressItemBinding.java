package com.beltetec.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltetec.cloud.R;
import com.xuexiang.xui.widget.imageview.RadiusImageView;

/**
 * Binding for one upload progress row: icon, name, size and the progress/retry button.
 */
public final class UploadAppProgressItemBinding implements ViewBinding {
  /**
   * The root of upload_app_progress_item; it has no field of its own besides this one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btUploadStatus;

  @NonNull
  public final RadiusImageView ivAppIcon;

  @NonNull
  public final TextView tvAppName;

  @NonNull
  public final TextView tvAppSize;

  private UploadAppProgressItemBinding(@NonNull LinearLayout rootView,
      @NonNull Button btUploadStatus, @NonNull RadiusImageView ivAppIcon,
      @NonNull TextView tvAppName, @NonNull TextView tvAppSize) {
    this.rootView = rootView;
    this.btUploadStatus = btUploadStatus;
    this.ivAppIcon = ivAppIcon;
    this.tvAppName = tvAppName;
    this.tvAppSize = tvAppSize;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UploadAppProgressItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UploadAppProgressItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends its layout params. Attaching is done below so it happens once, and
    // only when attachToParent is true.
    View root = inflater.inflate(R.layout.upload_app_progress_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UploadAppProgressItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      // Lookups run in this order. The first missing id stops them and is the one reported.
      id = R.id.bt_upload_status;
      Button btUploadStatus = ViewBindings.findChildViewById(rootView, id);
      if (btUploadStatus == null) {
        break missingId;
      }

      id = R.id.iv_app_icon;
      // The found view is cast to RadiusImageView, so a view of another type under this id fails
      // here.
      RadiusImageView ivAppIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivAppIcon == null) {
        break missingId;
      }

      id = R.id.tv_app_name;
      TextView tvAppName = ViewBindings.findChildViewById(rootView, id);
      if (tvAppName == null) {
        break missingId;
      }

      id = R.id.tv_app_size;
      TextView tvAppSize = ViewBindings.findChildViewById(rootView, id);
      if (tvAppSize == null) {
        break missingId;
      }

      // The root cast is unchecked and holds only while the layout's root is a LinearLayout.
      return new UploadAppProgressItemBinding((LinearLayout) rootView, btUploadStatus, ivAppIcon,
          tvAppName, tvAppSize);
    }
    // Reports the resource name of the first view not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
