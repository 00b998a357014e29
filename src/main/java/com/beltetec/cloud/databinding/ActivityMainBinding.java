package com.beltetec.cloud.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.beltetec.cloud.R;
import com.google.android.material.tabs.TabLayout;

/**
 * Typed references to the views of R.layout.activity_main: the page host and the bottom tabs.
 */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Both views are required; bind throws instead of returning a binding with either absent.
   */
  @NonNull
  public final FragmentContainerView containerFrameLayout;

  @NonNull
  public final TabLayout navView;

  private ActivityMainBinding(@NonNull LinearLayout rootView,
      @NonNull FragmentContainerView containerFrameLayout, @NonNull TabLayout navView) {
    this.rootView = rootView;
    this.containerFrameLayout = containerFrameLayout;
    this.navView = navView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation so bind gets this root; attaching happens below if asked.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // A null parent with attachToParent true throws NullPointerException in addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Holds the id being checked so the error below can name the one that was missing.
    int id;
    missingId: {
      id = R.id.container_frame_layout;
      FragmentContainerView containerFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerFrameLayout == null) {
        break missingId;
      }

      id = R.id.nav_view;
      TabLayout navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      // ClassCastException if activity_main's root is not a LinearLayout.
      return new ActivityMainBinding((LinearLayout) rootView, containerFrameLayout, navView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
