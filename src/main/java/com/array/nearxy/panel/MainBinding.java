/*
 * Binds the main layout's root LinearLayout and six descendant views, which MainActivity uses for
 * the splash animation. inflate creates the layout detached, optionally adds it to a parent, then
 * calls bind. bind resolves each id below the root and throws IllegalStateException if any is
 * missing.
 */
package com.array.nearxy.panel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class MainBinding {

  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutBackground;

  @NonNull
  public final ImageView appIcon;

  @NonNull
  public final LinearLayout loadingDots;

  /**
   * dot1 to dot3 are plain Views, so any widget type with those ids is accepted.
   */
  @NonNull
  public final View dot1;

  @NonNull
  public final View dot2;

  @NonNull
  public final View dot3;

  private MainBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layoutBackground,
      @NonNull ImageView appIcon, @NonNull LinearLayout loadingDots, @NonNull View dot1,
      @NonNull View dot2, @NonNull View dot3) {
    this.rootView = rootView;
    this.layoutBackground = layoutBackground;
    this.appIcon = appIcon;
    this.loadingDots = loadingDots;
    this.dot1 = dot1;
    this.dot2 = dot2;
    this.dot3 = dot3;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is always false, so bind gets the inflated root rather than the parent. When
    // attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainBinding bind(@NonNull View rootView) {
    // Every required child view must be present; otherwise binding fails.
    int id;
    missingId: {
      id = R.id.layout_background;
      LinearLayout layoutBackground = findChildViewById(rootView, id);
      if (layoutBackground == null) {
        break missingId;
      }

      id = R.id.app_icon;
      ImageView appIcon = findChildViewById(rootView, id);
      if (appIcon == null) {
        break missingId;
      }

      id = R.id.loading_dots;
      LinearLayout loadingDots = findChildViewById(rootView, id);
      if (loadingDots == null) {
        break missingId;
      }

      id = R.id.dot1;
      View dot1 = findChildViewById(rootView, id);
      if (dot1 == null) {
        break missingId;
      }

      id = R.id.dot2;
      View dot2 = findChildViewById(rootView, id);
      if (dot2 == null) {
        break missingId;
      }

      id = R.id.dot3;
      View dot3 = findChildViewById(rootView, id);
      if (dot3 == null) {
        break missingId;
      }

      // The root cast runs only after all six children are found. A root that is not a
      // LinearLayout fails with ClassCastException here instead of the missing-views error.
      return new MainBinding((LinearLayout) rootView, layoutBackground, appIcon, loadingDots, dot1,
          dot2, dot3);
    }
    throw new IllegalStateException("Required views are missing");
  }

  // Searches only the children of the given view, never the view itself.
  private static <T extends View> T findChildViewById(View rootView, int id) {
    // Returns null for a non-ViewGroup root. Otherwise it returns the first match found by
    // searching each child's subtree in index order, so the root's own id is never matched.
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
