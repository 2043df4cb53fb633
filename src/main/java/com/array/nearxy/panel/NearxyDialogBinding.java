/*
 * Binds the nearxy_dialog layout: a CardView root with a LinearLayout, title and message
 * TextViews, and an OK Button beneath it. inflate produces the layout detached and hands it to
 * bind. bind casts the root first, then requires each of the four ids under it or throws
 * IllegalStateException.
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
import androidx.cardview.widget.CardView;

public final class NearxyDialogBinding {

  @NonNull
  public final CardView rootView;

  @NonNull
  public final LinearLayout linear3;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final TextView dialogMessage;

  /**
   * Only bound here; this class sets no click listener, so any click handling must be attached by
   * the caller.
   */
  @NonNull
  public final Button dialogBtnOk;

  private NearxyDialogBinding(@NonNull CardView rootView, @NonNull LinearLayout linear3,
      @NonNull TextView dialogTitle, @NonNull TextView dialogMessage,
      @NonNull Button dialogBtnOk) {
    this.rootView = rootView;
    this.linear3 = linear3;
    this.dialogTitle = dialogTitle;
    this.dialogMessage = dialogMessage;
    this.dialogBtnOk = dialogBtnOk;
  }

  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static NearxyDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NearxyDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the returned root is the CardView. The parent, if given,
    // supplies layout params, and it must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.nearxy_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NearxyDialogBinding bind(@NonNull View rootView) {
    // Every required child view must be present; otherwise binding fails.
    int id;
    missingId: {
      // Cast before any lookup, so a non-CardView root fails with ClassCastException rather than
      // the missing-views error.
      CardView cardView = (CardView) rootView;

      id = R.id.linear3;
      LinearLayout linear3 = findChildViewById(rootView, id);
      if (linear3 == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      TextView dialogTitle = findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.dialog_message;
      TextView dialogMessage = findChildViewById(rootView, id);
      if (dialogMessage == null) {
        break missingId;
      }

      id = R.id.dialog_btn_ok;
      Button dialogBtnOk = findChildViewById(rootView, id);
      if (dialogBtnOk == null) {
        break missingId;
      }

      return new NearxyDialogBinding(cardView, linear3, dialogTitle, dialogMessage,
          dialogBtnOk);
    }
    throw new IllegalStateException("Required views are missing");
  }

  // Searches only the children of the given view, never the view itself.
  private static <T extends View> T findChildViewById(View rootView, int id) {
    // Only children are searched, in index order, each through its own subtree. With a root that
    // is not a ViewGroup, every lookup returns null and bind throws.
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
