/*
 * Wraps the dialog_game_option layout in an object that holds final references to twenty-three of
 * its views, from the header icon and texts through the two mode cards to the seek bar. inflate
 * builds the tree from the layout and hands its root to bind. bind resolves twenty-two ids beneath
 * that root and passes the results, together with the root, to the private constructor. If any id
 * is absent, no instance is created and an IllegalStateException is thrown. The object only holds
 * references and never changes them after construction.
 */
package com.array.nearxy.panel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

public final class DialogGameOptionBinding {
  /**
   * Same view as getRoot returns. It must be a LinearLayout because bind casts the incoming root
   * to that type.
   */
  public final LinearLayout rootView;

  public final View view2;

  public final CardView cardview3;

  public final RelativeLayout relativelayout3;

  public final ImageView imgDialogIcon;

  public final LinearLayout linear4;

  public final TextView txtDialogTitle;

  public final TextView txtDialogPkg;

  public final LinearLayout linear5;

  public final TextView txtPlayTime;

  public final TextView txtBarrier;

  public final TextView txtAppCategory;

  public final TextView txtAppVersion;

  public final TextView textview4;

  public final LinearLayout linear6;

  public final CardView btnModeSpace;

  public final TextView textview5;

  public final CardView btnModeDirect;

  public final TextView textview6;

  public final CardView cardview2;

  public final RelativeLayout relativelayout4;

  public final TextView txtSwipeHint;

  public final SeekBar seekbarSwipeLaunch;

  /**
   * Parameters are positional and many share a type: ten TextViews, four CardViews and four
   * LinearLayouts. The compiler therefore cannot catch two swapped arguments of the same type, so
   * the call in bind must list them in exactly this order.
   */
  private DialogGameOptionBinding(@NonNull LinearLayout rootView, @NonNull View view2,
      @NonNull CardView cardview3, @NonNull RelativeLayout relativelayout3,
      @NonNull ImageView imgDialogIcon, @NonNull LinearLayout linear4,
      @NonNull TextView txtDialogTitle, @NonNull TextView txtDialogPkg,
      @NonNull LinearLayout linear5, @NonNull TextView txtPlayTime,
      @NonNull TextView txtBarrier, @NonNull TextView txtAppCategory,
      @NonNull TextView txtAppVersion, @NonNull TextView textview4,
      @NonNull LinearLayout linear6, @NonNull CardView btnModeSpace,
      @NonNull TextView textview5, @NonNull CardView btnModeDirect,
      @NonNull TextView textview6, @NonNull CardView cardview2,
      @NonNull RelativeLayout relativelayout4, @NonNull TextView txtSwipeHint,
      @NonNull SeekBar seekbarSwipeLaunch) {
    this.rootView = rootView;
    this.view2 = view2;
    this.cardview3 = cardview3;
    this.relativelayout3 = relativelayout3;
    this.imgDialogIcon = imgDialogIcon;
    this.linear4 = linear4;
    this.txtDialogTitle = txtDialogTitle;
    this.txtDialogPkg = txtDialogPkg;
    this.linear5 = linear5;
    this.txtPlayTime = txtPlayTime;
    this.txtBarrier = txtBarrier;
    this.txtAppCategory = txtAppCategory;
    this.txtAppVersion = txtAppVersion;
    this.textview4 = textview4;
    this.linear6 = linear6;
    this.btnModeSpace = btnModeSpace;
    this.textview5 = textview5;
    this.btnModeDirect = btnModeDirect;
    this.textview6 = textview6;
    this.cardview2 = cardview2;
    this.relativelayout4 = relativelayout4;
    this.txtSwipeHint = txtSwipeHint;
    this.seekbarSwipeLaunch = seekbarSwipeLaunch;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGameOptionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment; the caller is expected to place the returned root
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGameOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater. Passing false keeps inflate returning the
    // layout's own root rather than the parent, which bind needs to search.
    View root = inflater.inflate(R.layout.dialog_game_option, parent, false);
    if (attachToParent) {
      // Attaching after inflation adds the same root that bind then receives, so the returned
      // fields stay inside the attached tree.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGameOptionBinding bind(@NonNull View rootView) {
    // The labeled block lets any failed lookup jump straight past the constructor to the single
    // throw below, instead of nesting twenty-two conditions.
    missingId: {
      // Local names differ from the field names and are mapped back by position in the constructor
      // call; for example, divider becomes view2, headerCard becomes cardview3 and detailsLabel
      // becomes textview4.
      View divider = findChildViewById(rootView, R.id.view2);
      if (divider == null) {
        break missingId;
      }
      CardView headerCard = findChildViewById(rootView, R.id.cardview3);
      if (headerCard == null) {
        break missingId;
      }
      RelativeLayout headerLayout = findChildViewById(rootView, R.id.relativelayout3);
      if (headerLayout == null) {
        break missingId;
      }
      ImageView imgDialogIcon = findChildViewById(rootView, R.id.img_dialog_icon);
      if (imgDialogIcon == null) {
        break missingId;
      }
      LinearLayout infoLayout = findChildViewById(rootView, R.id.linear4);
      if (infoLayout == null) {
        break missingId;
      }
      TextView txtDialogTitle = findChildViewById(rootView, R.id.txt_dialog_title);
      if (txtDialogTitle == null) {
        break missingId;
      }
      TextView txtDialogPkg = findChildViewById(rootView, R.id.txt_dialog_pkg);
      if (txtDialogPkg == null) {
        break missingId;
      }
      LinearLayout detailsLayout = findChildViewById(rootView, R.id.linear5);
      if (detailsLayout == null) {
        break missingId;
      }
      TextView txtPlayTime = findChildViewById(rootView, R.id.txt_play_time);
      if (txtPlayTime == null) {
        break missingId;
      }
      TextView txtBarrier = findChildViewById(rootView, R.id.txt_barrier);
      if (txtBarrier == null) {
        break missingId;
      }
      TextView txtAppCategory = findChildViewById(rootView, R.id.txt_app_category);
      if (txtAppCategory == null) {
        break missingId;
      }
      TextView txtAppVersion = findChildViewById(rootView, R.id.txt_app_version);
      if (txtAppVersion == null) {
        break missingId;
      }
      TextView detailsLabel = findChildViewById(rootView, R.id.textview4);
      if (detailsLabel == null) {
        break missingId;
      }
      LinearLayout modeLayout = findChildViewById(rootView, R.id.linear6);
      if (modeLayout == null) {
        break missingId;
      }
      // Held as CardView, so the layout element with this id must be a CardView or subclass, or
      // the assignment throws ClassCastException rather than breaking out.
      CardView btnModeSpace = findChildViewById(rootView, R.id.btn_mode_space);
      if (btnModeSpace == null) {
        break missingId;
      }
      TextView spaceModeLabel = findChildViewById(rootView, R.id.textview5);
      if (spaceModeLabel == null) {
        break missingId;
      }
      CardView btnModeDirect = findChildViewById(rootView, R.id.btn_mode_direct);
      if (btnModeDirect == null) {
        break missingId;
      }
      TextView directModeLabel = findChildViewById(rootView, R.id.textview6);
      if (directModeLabel == null) {
        break missingId;
      }
      CardView swipeCard = findChildViewById(rootView, R.id.cardview2);
      if (swipeCard == null) {
        break missingId;
      }
      RelativeLayout swipeLayout = findChildViewById(rootView, R.id.relativelayout4);
      if (swipeLayout == null) {
        break missingId;
      }
      TextView txtSwipeHint = findChildViewById(rootView, R.id.txt_swipe_hint);
      if (txtSwipeHint == null) {
        break missingId;
      }
      SeekBar seekbarSwipeLaunch = findChildViewById(rootView, R.id.seekbar_swipe_launch);
      if (seekbarSwipeLaunch == null) {
        break missingId;
      }
      // Reached only after all twenty-two lookups returned views. The root is cast only here, so a
      // layout whose root is not a LinearLayout fails with ClassCastException, and only when every
      // id was found.
      return new DialogGameOptionBinding((LinearLayout) rootView, divider, headerCard, headerLayout,
          imgDialogIcon, infoLayout, txtDialogTitle, txtDialogPkg, detailsLayout, txtPlayTime,
          txtBarrier, txtAppCategory, txtAppVersion, detailsLabel, modeLayout, btnModeSpace,
          spaceModeLabel, btnModeDirect, directModeLabel, swipeCard, swipeLayout, txtSwipeHint,
          seekbarSwipeLaunch);
    }
    // Every missing id ends here with the same message, so the exception does not say which view
    // was absent.
    throw new IllegalStateException("Required views are missing");
  }

  // Searches only the children of the given view, not the view itself.
  @Nullable
  private static <T extends View> T findChildViewById(View rootView, int id) {
    if (rootView instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) rootView;
      // Walks direct children in index order. Each call starts over from the first child, so every
      // one of bind's twenty-two lookups may traverse the whole tree.
      for (int i = 0; i < group.getChildCount(); i++) {
        View found = group.getChildAt(i).findViewById(id);
        if (found != null) {
          return (T) found;
        }
      }
      return null;
    }
    // Without children nothing can match, so for a non-ViewGroup root the very first lookup in
    // bind fails and the exception follows.
    return null;
  }
}
