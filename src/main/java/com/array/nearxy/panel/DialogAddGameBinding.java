/*
 * Wraps the dialog_add_game layout in an object that holds direct references to fifteen of its
 * views, so callers can use them as fields instead of looking them up again. Either inflate
 * overload builds the view tree and passes its root to bind; bind can also be called on a tree
 * inflated elsewhere. bind looks up every required id under that root and either returns a fully
 * populated instance or throws. The instance holds no state beyond these final references, which
 * all point into the same tree that getRoot returns.
 */
package com.array.nearxy.panel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;

public final class DialogAddGameBinding {
  /**
   * The top of the tree. bind casts the view it is given to LinearLayout, so a layout whose root
   * is any other type fails there with ClassCastException.
   */
  public final LinearLayout rootView;

  public final View view2;

  public final TextView textview2;

  public final CardView cardview2;

  public final LinearLayout linear3;

  public final ImageView imageview2;

  public final EditText etSearchApp;

  public final HorizontalScrollView hscroll2;

  public final LinearLayout linear4;

  public final TextView chipAll;

  public final TextView chipGame;

  public final TextView chipApp;

  public final TextView chipAdded;

  public final NestedScrollView vscroll2;

  public final LinearLayout containerAppSelector;

  /**
   * Private, so instances come only from bind, which has already checked that none of these views
   * is null.
   */
  private DialogAddGameBinding(@NonNull LinearLayout rootView, @NonNull View view2,
      @NonNull TextView textview2, @NonNull CardView cardview2, @NonNull LinearLayout linear3,
      @NonNull ImageView imageview2, @NonNull EditText etSearchApp,
      @NonNull HorizontalScrollView hscroll2, @NonNull LinearLayout linear4,
      @NonNull TextView chipAll, @NonNull TextView chipGame, @NonNull TextView chipApp,
      @NonNull TextView chipAdded, @NonNull NestedScrollView vscroll2,
      @NonNull LinearLayout containerAppSelector) {
    this.rootView = rootView;
    this.view2 = view2;
    this.textview2 = textview2;
    this.cardview2 = cardview2;
    this.linear3 = linear3;
    this.imageview2 = imageview2;
    this.etSearchApp = etSearchApp;
    this.hscroll2 = hscroll2;
    this.linear4 = linear4;
    this.chipAll = chipAll;
    this.chipGame = chipGame;
    this.chipApp = chipApp;
    this.chipAdded = chipAdded;
    this.vscroll2 = vscroll2;
    this.containerAppSelector = containerAppSelector;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAddGameBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is attached to nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout attributes are resolved against it. The
    // inflater is always told false, and attaching happens separately below.
    View root = inflater.inflate(R.layout.dialog_add_game, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAddGameBinding bind(@NonNull View rootView) {
    // Each lookup breaks out of this labeled block at the first missing id, which skips the
    // constructor and reaches the throw. Because the message never names the id, the order of the
    // checks only decides which lookup stops the search.
    missingId: {
      View divider = findChildViewById(rootView, R.id.view2);
      if (divider == null) {
        break missingId;
      }
      TextView titleText = findChildViewById(rootView, R.id.textview2);
      if (titleText == null) {
        break missingId;
      }
      CardView searchCard = findChildViewById(rootView, R.id.cardview2);
      if (searchCard == null) {
        break missingId;
      }
      LinearLayout searchRow = findChildViewById(rootView, R.id.linear3);
      if (searchRow == null) {
        break missingId;
      }
      ImageView searchIcon = findChildViewById(rootView, R.id.imageview2);
      if (searchIcon == null) {
        break missingId;
      }
      EditText etSearchApp = findChildViewById(rootView, R.id.et_search_app);
      if (etSearchApp == null) {
        break missingId;
      }
      HorizontalScrollView chipScroll = findChildViewById(rootView, R.id.hscroll2);
      if (chipScroll == null) {
        break missingId;
      }
      LinearLayout chipRow = findChildViewById(rootView, R.id.linear4);
      if (chipRow == null) {
        break missingId;
      }
      TextView chipAll = findChildViewById(rootView, R.id.chip_all);
      if (chipAll == null) {
        break missingId;
      }
      TextView chipGame = findChildViewById(rootView, R.id.chip_game);
      if (chipGame == null) {
        break missingId;
      }
      TextView chipApp = findChildViewById(rootView, R.id.chip_app);
      if (chipApp == null) {
        break missingId;
      }
      TextView chipAdded = findChildViewById(rootView, R.id.chip_added);
      if (chipAdded == null) {
        break missingId;
      }
      NestedScrollView listScroll = findChildViewById(rootView, R.id.vscroll2);
      if (listScroll == null) {
        break missingId;
      }
      LinearLayout containerAppSelector = findChildViewById(rootView, R.id.container_app_selector);
      if (containerAppSelector == null) {
        break missingId;
      }
      return new DialogAddGameBinding((LinearLayout) rootView, divider, titleText, searchCard,
          searchRow, searchIcon, etSearchApp, chipScroll, chipRow, chipAll, chipGame, chipApp,
          chipAdded, listScroll, containerAppSelector);
    }
    throw new IllegalStateException("Required views are missing");
  }

  // Searches only the children of the given view, not the view itself.
  @Nullable
  private static <T extends View> T findChildViewById(View rootView, int id) {
    if (rootView instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) rootView;
      // Each child's findViewById checks that child and its descendants. If an id occurs more than
      // once, the first child in index order that holds it wins.
      for (int i = 0; i < group.getChildCount(); i++) {
        View found = group.getChildAt(i).findViewById(id);
        if (found != null) {
          // The cast is unchecked. A view whose class does not match its variable in bind fails
          // there with ClassCastException, not here.
          return (T) found;
        }
      }
      return null;
    }
    // A root that is not a ViewGroup has no children, so every lookup returns null and bind always
    // throws.
    return null;
  }
}
