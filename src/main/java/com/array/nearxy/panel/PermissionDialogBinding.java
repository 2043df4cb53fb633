/*
 * Binds the permission_dialog layout: a LinearLayout root holding a plain View, title and
 * description TextViews, and a Button. inflate builds the view detached and passes it to bind.
 * bind requires all four ids under the root and throws IllegalStateException at the first absent
 * one; only then does it cast the root.
 */
package com.array.nearxy.panel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class PermissionDialogBinding {

  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final View view2;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final TextView txtDescription;

  /**
   * No click handling is set here, so the caller must attach a listener to btnGrant.
   */
  @NonNull
  public final Button btnGrant;

  /**
   * Private, so only bind can construct an instance, and only after every lookup succeeds, so all
   * fields are non-null.
   */
  private PermissionDialogBinding(@NonNull LinearLayout rootView, @NonNull View view2,
      @NonNull TextView txtTitle, @NonNull TextView txtDescription, @NonNull Button btnGrant) {
    this.rootView = rootView;
    this.view2 = view2;
    this.txtTitle = txtTitle;
    this.txtDescription = txtDescription;
    this.btnGrant = btnGrant;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PermissionDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PermissionDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.permission_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PermissionDialogBinding bind(@NonNull View rootView) {
    // Every required child view must be present; otherwise binding fails.
    int id;
    missingId: {
      id = R.id.view2;
      // Typed as View, so any widget type with this id is accepted.
      View view2 = findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.txt_description;
      TextView txtDescription = findChildViewById(rootView, id);
      if (txtDescription == null) {
        break missingId;
      }

      id = R.id.btn_grant;
      Button btnGrant = findChildViewById(rootView, id);
      if (btnGrant == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, after all children were
      // found.
      return new PermissionDialogBinding((LinearLayout) rootView, view2, txtTitle, txtDescription,
          btnGrant);
    }
    throw new IllegalStateException("Required views are missing");
  }

  // Searches only the children of the given view, never the view itself.
  private static <T extends View> T findChildViewById(View rootView, int id) {
    // Searches each child's subtree in index order and returns the first match. A root that is not
    // a ViewGroup gives null for every id.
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
