/*
 * Binds the nearxy_loading layout: a LinearLayout root and three descendants, two LinearLayouts
 * and an ImageView. inflate creates the view detached, optionally attaches it to a parent, and
 * calls bind. bind looks up each id below the root in order and throws IllegalStateException at
 * the first one missing.
 */
package com.array.nearxy.panel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class NearxyLoadingBinding {

  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout backgroundLoading;

  @NonNull
  public final LinearLayout layoutIcon;

  @NonNull
  public final ImageView icon;

  private NearxyLoadingBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout backgroundLoading, @NonNull LinearLayout layoutIcon,
      @NonNull ImageView icon) {
    this.rootView = rootView;
    this.backgroundLoading = backgroundLoading;
    this.layoutIcon = layoutIcon;
    this.icon = icon;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NearxyLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NearxyLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attachToRoot false, so bind gets the root LinearLayout itself. If
    // attachToParent is true and parent is null, addView throws.
    View root = inflater.inflate(R.layout.nearxy_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NearxyLoadingBinding bind(@NonNull View rootView) {
    // Every required child view must be present; otherwise binding fails.
    int id;
    missingId: {
      id = R.id.background_loading;
      LinearLayout backgroundLoading = findChildViewById(rootView, id);
      if (backgroundLoading == null) {
        break missingId;
      }

      id = R.id.layout_icon;
      LinearLayout layoutIcon = findChildViewById(rootView, id);
      if (layoutIcon == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // The root is cast only after all three lookups succeed. A root of another type throws
      // ClassCastException here.
      return new NearxyLoadingBinding((LinearLayout) rootView, backgroundLoading, layoutIcon, icon);
    }
    throw new IllegalStateException("Required views are missing");
  }

  // Searches only the children of the given view, never the view itself.
  private static <T extends View> T findChildViewById(View rootView, int id) {
    // Each id must sit under some child of the root; the root itself is never matched. Children
    // are scanned in index order, and the first subtree containing the id wins.
    if (rootView instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) rootView;
      for (int index = 0; index < group.getChildCount(); index++) {
        View child = group.getChildAt(index).findViewById(id);
        if (child != null) {
          return (T) child;
        }
      }
      return null;
    }
    return null;
  }
}
