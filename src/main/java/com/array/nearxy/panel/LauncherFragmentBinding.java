/*
 * Holds direct references to the views of the launcher_fragment layout, so callers can reach them
 * without repeated lookups. inflate builds the layout without attaching it, optionally adds it to
 * a parent, and hands the root to bind. bind resolves each required child by id and either
 * constructs the holder or throws. All fields are final and set once in the private constructor,
 * so every instance has all views non-null. The root must be a NestedScrollView with all
 * thirty-two ids somewhere below it.
 */
package com.array.nearxy.panel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;

public final class LauncherFragmentBinding {

  @NonNull
  public final androidx.core.widget.NestedScrollView rootView;

  @NonNull
  public final LinearLayout linear10;

  @NonNull
  public final CardView cardBanner;

  @NonNull
  public final RelativeLayout relativelayout3;

  @NonNull
  public final LinearLayout linear11;

  @NonNull
  public final TextView textview11;

  @NonNull
  public final TextView textview12;

  @NonNull
  public final TextView txtVersion;

  @NonNull
  public final ImageView imageview3;

  @NonNull
  public final CardView cardview2;

  @NonNull
  public final LinearLayout linear12;

  @NonNull
  public final LinearLayout linear13;

  @NonNull
  public final TextView textview13;

  @NonNull
  public final TextView txtCollectionCount;

  @NonNull
  public final View view14;

  @NonNull
  public final LinearLayout linear15;

  @NonNull
  public final TextView textview14;

  @NonNull
  public final TextView txtLimitUse;

  /**
   * btnGameSpace and btnAddGame are CardViews, not Buttons. This class attaches no click handling,
   * so any listener must be set by the caller on these fields.
   */
  @NonNull
  public final CardView btnGameSpace;

  @NonNull
  public final LinearLayout linear16;

  @NonNull
  public final LinearLayout linear17;

  @NonNull
  public final TextView textview15;

  @NonNull
  public final TextView textview16;

  @NonNull
  public final ImageView imageview4;

  @NonNull
  public final TextView textview17;

  /**
   * containerRecent and containerLibrary are bound as plain LinearLayouts. Views the caller adds
   * to them later are not reachable through this binding's fields.
   */
  @NonNull
  public final LinearLayout containerRecent;

  @NonNull
  public final RelativeLayout relativelayout4;

  @NonNull
  public final TextView textview18;

  @NonNull
  public final CardView btnAddGame;

  @NonNull
  public final LinearLayout linear18;

  @NonNull
  public final TextView textview19;

  @NonNull
  public final TextView textview20;

  @NonNull
  public final LinearLayout containerLibrary;

  /**
   * Private, so only bind can create an instance, and only after every lookup succeeded. Parameter
   * order must match the argument list in bind's return. Swapping two same-typed arguments, such
   * as two TextViews, would still compile but would wire each field to the wrong view.
   */
  private LauncherFragmentBinding(@NonNull androidx.core.widget.NestedScrollView rootView,
      @NonNull LinearLayout linear10, @NonNull CardView cardBanner,
      @NonNull RelativeLayout relativelayout3, @NonNull LinearLayout linear11,
      @NonNull TextView textview11, @NonNull TextView textview12, @NonNull TextView txtVersion,
      @NonNull ImageView imageview3, @NonNull CardView cardview2, @NonNull LinearLayout linear12,
      @NonNull LinearLayout linear13, @NonNull TextView textview13,
      @NonNull TextView txtCollectionCount, @NonNull View view14, @NonNull LinearLayout linear15,
      @NonNull TextView textview14, @NonNull TextView txtLimitUse, @NonNull CardView btnGameSpace,
      @NonNull LinearLayout linear16, @NonNull LinearLayout linear17,
      @NonNull TextView textview15, @NonNull TextView textview16, @NonNull ImageView imageview4,
      @NonNull TextView textview17, @NonNull LinearLayout containerRecent,
      @NonNull RelativeLayout relativelayout4, @NonNull TextView textview18,
      @NonNull CardView btnAddGame, @NonNull LinearLayout linear18, @NonNull TextView textview19,
      @NonNull TextView textview20, @NonNull LinearLayout containerLibrary) {
    this.rootView = rootView;
    this.linear10 = linear10;
    this.cardBanner = cardBanner;
    this.relativelayout3 = relativelayout3;
    this.linear11 = linear11;
    this.textview11 = textview11;
    this.textview12 = textview12;
    this.txtVersion = txtVersion;
    this.imageview3 = imageview3;
    this.cardview2 = cardview2;
    this.linear12 = linear12;
    this.linear13 = linear13;
    this.textview13 = textview13;
    this.txtCollectionCount = txtCollectionCount;
    this.view14 = view14;
    this.linear15 = linear15;
    this.textview14 = textview14;
    this.txtLimitUse = txtLimitUse;
    this.btnGameSpace = btnGameSpace;
    this.linear16 = linear16;
    this.linear17 = linear17;
    this.textview15 = textview15;
    this.textview16 = textview16;
    this.imageview4 = imageview4;
    this.textview17 = textview17;
    this.containerRecent = containerRecent;
    this.relativelayout4 = relativelayout4;
    this.textview18 = textview18;
    this.btnAddGame = btnAddGame;
    this.linear18 = linear18;
    this.textview19 = textview19;
    this.textview20 = textview20;
    this.containerLibrary = containerLibrary;
  }

  /**
   * Returns the same NestedScrollView every time. This is the view to attach, since the inflate
   * overloads never return the parent.
   */
  @NonNull
  public androidx.core.widget.NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LauncherFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is inflated without layout params supplied by a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LauncherFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false and adds the view by hand. This means bind receives
    // the inflated root itself, whereas passing true would make inflate return the parent instead.
    // A non-null parent still supplies layout params for the root.
    View root = inflater.inflate(R.layout.launcher_fragment, parent, false);
    // When attachToParent is true the parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LauncherFragmentBinding bind(@NonNull View rootView) {
    // Every required child view must be present; otherwise binding fails.
    int id;
    // Each failed lookup breaks out of this labeled block and falls through to the throw below.
    // The return inside runs only when all thirty-two lookups succeed. The id variable holds the
    // last id tried, but the thrown message does not include it, so the missing view must be found
    // by other means.
    missingId: {
      id = R.id.linear10;
      // The helper's generic result is cast without a check. If the view with this id is not a
      // LinearLayout, the ClassCastException surfaces at this assignment, not inside the helper.
      LinearLayout linear10 = findChildViewById(rootView, id);
      if (linear10 == null) {
        break missingId;
      }

      id = R.id.card_banner;
      CardView cardBanner = findChildViewById(rootView, id);
      if (cardBanner == null) {
        break missingId;
      }

      id = R.id.relativelayout3;
      RelativeLayout relativelayout3 = findChildViewById(rootView, id);
      if (relativelayout3 == null) {
        break missingId;
      }

      id = R.id.linear11;
      LinearLayout linear11 = findChildViewById(rootView, id);
      if (linear11 == null) {
        break missingId;
      }

      id = R.id.textview11;
      TextView textview11 = findChildViewById(rootView, id);
      if (textview11 == null) {
        break missingId;
      }

      id = R.id.textview12;
      TextView textview12 = findChildViewById(rootView, id);
      if (textview12 == null) {
        break missingId;
      }

      id = R.id.txt_version;
      TextView txtVersion = findChildViewById(rootView, id);
      if (txtVersion == null) {
        break missingId;
      }

      id = R.id.imageview3;
      ImageView imageview3 = findChildViewById(rootView, id);
      if (imageview3 == null) {
        break missingId;
      }

      id = R.id.cardview2;
      CardView cardview2 = findChildViewById(rootView, id);
      if (cardview2 == null) {
        break missingId;
      }

      id = R.id.linear12;
      LinearLayout linear12 = findChildViewById(rootView, id);
      if (linear12 == null) {
        break missingId;
      }

      id = R.id.linear13;
      LinearLayout linear13 = findChildViewById(rootView, id);
      if (linear13 == null) {
        break missingId;
      }

      id = R.id.textview13;
      TextView textview13 = findChildViewById(rootView, id);
      if (textview13 == null) {
        break missingId;
      }

      id = R.id.txt_collection_count;
      TextView txtCollectionCount = findChildViewById(rootView, id);
      if (txtCollectionCount == null) {
        break missingId;
      }

      id = R.id.view14;
      // Typed as plain View, so any widget type with this id is accepted.
      View view14 = findChildViewById(rootView, id);
      if (view14 == null) {
        break missingId;
      }

      id = R.id.linear15;
      LinearLayout linear15 = findChildViewById(rootView, id);
      if (linear15 == null) {
        break missingId;
      }

      id = R.id.textview14;
      TextView textview14 = findChildViewById(rootView, id);
      if (textview14 == null) {
        break missingId;
      }

      id = R.id.txt_limit_use;
      TextView txtLimitUse = findChildViewById(rootView, id);
      if (txtLimitUse == null) {
        break missingId;
      }

      id = R.id.btn_game_space;
      CardView btnGameSpace = findChildViewById(rootView, id);
      if (btnGameSpace == null) {
        break missingId;
      }

      id = R.id.linear16;
      LinearLayout linear16 = findChildViewById(rootView, id);
      if (linear16 == null) {
        break missingId;
      }

      id = R.id.linear17;
      LinearLayout linear17 = findChildViewById(rootView, id);
      if (linear17 == null) {
        break missingId;
      }

      id = R.id.textview15;
      TextView textview15 = findChildViewById(rootView, id);
      if (textview15 == null) {
        break missingId;
      }

      id = R.id.textview16;
      TextView textview16 = findChildViewById(rootView, id);
      if (textview16 == null) {
        break missingId;
      }

      id = R.id.imageview4;
      ImageView imageview4 = findChildViewById(rootView, id);
      if (imageview4 == null) {
        break missingId;
      }

      id = R.id.textview17;
      TextView textview17 = findChildViewById(rootView, id);
      if (textview17 == null) {
        break missingId;
      }

      id = R.id.container_recent;
      LinearLayout containerRecent = findChildViewById(rootView, id);
      if (containerRecent == null) {
        break missingId;
      }

      id = R.id.relativelayout4;
      RelativeLayout relativelayout4 = findChildViewById(rootView, id);
      if (relativelayout4 == null) {
        break missingId;
      }

      id = R.id.textview18;
      TextView textview18 = findChildViewById(rootView, id);
      if (textview18 == null) {
        break missingId;
      }

      id = R.id.btn_add_game;
      CardView btnAddGame = findChildViewById(rootView, id);
      if (btnAddGame == null) {
        break missingId;
      }

      id = R.id.linear18;
      LinearLayout linear18 = findChildViewById(rootView, id);
      if (linear18 == null) {
        break missingId;
      }

      id = R.id.textview19;
      TextView textview19 = findChildViewById(rootView, id);
      if (textview19 == null) {
        break missingId;
      }

      id = R.id.textview20;
      TextView textview20 = findChildViewById(rootView, id);
      if (textview20 == null) {
        break missingId;
      }

      id = R.id.container_library;
      LinearLayout containerLibrary = findChildViewById(rootView, id);
      if (containerLibrary == null) {
        break missingId;
      }

      // The root cast runs only after every child was found. A root that is not a NestedScrollView
      // therefore fails with ClassCastException here, not with the missing-views error.
      return new LauncherFragmentBinding((androidx.core.widget.NestedScrollView) rootView, linear10,
          cardBanner, relativelayout3, linear11, textview11, textview12, txtVersion, imageview3,
          cardview2, linear12, linear13, textview13, txtCollectionCount, view14, linear15,
          textview14, txtLimitUse, btnGameSpace, linear16, linear17, textview15, textview16,
          imageview4, textview17, containerRecent, relativelayout4, textview18, btnAddGame,
          linear18, textview19, textview20, containerLibrary);
    }
    // Reached only through break missingId, at the first absent id.
    throw new IllegalStateException("Required views are missing");
  }

  // Searches only the children of the given view, never the view itself.
  private static <T extends View> T findChildViewById(View rootView, int id) {
    // A non-ViewGroup root has no children, so every lookup returns null and bind throws. Children
    // are tried in index order, and each child's findViewById covers that child and its
    // descendants. With duplicate ids, the match under the earliest child wins: if children 0 and
    // 2 both contain textview11, the one under child 0 is returned.
    if (rootView instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) rootView;
      for (int index = 0; index < group.getChildCount(); index++) {
        View child = group.getChildAt(index).findViewById(id);
        if (child != null) {
          return (T) child;
        }
      }
      // Returned when no child subtree holds the id, including when the group has zero children.
      return null;
    }
    return null;
  }
}
