/*
 * Holds typed references to the views of the crosshair_panel layout, whose root is a CardView.
 * inflate builds the layout and hands its root to bind. bind looks up each required child by id,
 * throws IllegalStateException if any is absent, and otherwise returns a holder whose fields never
 * change. getRoot returns the card for the caller to attach or show.
 */
package com.array.nearxy.panel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.array.nearxy.R;

public final class CrosshairPanelBinding {
  @NonNull
  public final CardView cardCrosshair;

  @NonNull
  public final LinearLayout linear23;

  @NonNull
  public final RelativeLayout relativelayout9;

  @NonNull
  public final ImageView layoutLine1;

  @NonNull
  public final Switch switchCrosshair;

  @NonNull
  public final LinearLayout linear24;

  @NonNull
  public final TextView textview24;

  @NonNull
  public final TextView textview25;

  @NonNull
  public final LinearLayout linear25;

  @NonNull
  public final HorizontalScrollView hscroll3;

  @NonNull
  public final LinearLayout containerCrosshairTypes;

  @NonNull
  public final LinearLayout linear26;

  @NonNull
  public final TextView txtChSize;

  @NonNull
  public final SeekBar sbChSize;

  @NonNull
  public final TextView txtChAlpha;

  @NonNull
  public final SeekBar sbChAlpha;

  @NonNull
  public final LinearLayout containerChColors;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private CrosshairPanelBinding(@NonNull CardView cardCrosshair,
      @NonNull LinearLayout linear23, @NonNull RelativeLayout relativelayout9,
      @NonNull ImageView layoutLine1, @NonNull Switch switchCrosshair,
      @NonNull LinearLayout linear24, @NonNull TextView textview24, @NonNull TextView textview25,
      @NonNull LinearLayout linear25, @NonNull HorizontalScrollView hscroll3,
      @NonNull LinearLayout containerCrosshairTypes, @NonNull LinearLayout linear26,
      @NonNull TextView txtChSize, @NonNull SeekBar sbChSize, @NonNull TextView txtChAlpha,
      @NonNull SeekBar sbChAlpha, @NonNull LinearLayout containerChColors) {
    this.cardCrosshair = cardCrosshair;
    this.linear23 = linear23;
    this.relativelayout9 = relativelayout9;
    this.layoutLine1 = layoutLine1;
    this.switchCrosshair = switchCrosshair;
    this.linear24 = linear24;
    this.textview24 = textview24;
    this.textview25 = textview25;
    this.linear25 = linear25;
    this.hscroll3 = hscroll3;
    this.containerCrosshairTypes = containerCrosshairTypes;
    this.linear26 = linear26;
    this.txtChSize = txtChSize;
    this.sbChSize = sbChSize;
    this.txtChAlpha = txtChAlpha;
    this.sbChAlpha = sbChAlpha;
    this.containerChColors = containerChColors;
  }

  /**
   * The root is the card itself, not a child found by id.
   */
  @NonNull
  public CardView getRoot() {
    return cardCrosshair;
  }

  /**
   * Inflating with no parent means the root's layout params are not resolved against a container.
   */
  @NonNull
  public static CrosshairPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CrosshairPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached and then added by hand when asked, so bind gets the
    // same root either way; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.crosshair_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CrosshairPanelBinding bind(@NonNull View rootView) {
    // A root that is not a CardView fails here with ClassCastException, before any child lookup.
    CardView cardCrosshair = (CardView) rootView;
    LinearLayout linear23 = findChildViewById(rootView, R.id.linear23);
    RelativeLayout relativelayout9 = findChildViewById(rootView, R.id.relativelayout9);
    ImageView layoutLine1 = findChildViewById(rootView, R.id.layout_line1);
    Switch switchCrosshair = findChildViewById(rootView, R.id.switch_crosshair);
    LinearLayout linear24 = findChildViewById(rootView, R.id.linear24);
    TextView textview24 = findChildViewById(rootView, R.id.textview24);
    TextView textview25 = findChildViewById(rootView, R.id.textview25);
    LinearLayout linear25 = findChildViewById(rootView, R.id.linear25);
    HorizontalScrollView hscroll3 = findChildViewById(rootView, R.id.hscroll3);
    LinearLayout containerCrosshairTypes = findChildViewById(rootView, R.id.container_crosshair_types);
    LinearLayout linear26 = findChildViewById(rootView, R.id.linear26);
    TextView txtChSize = findChildViewById(rootView, R.id.txt_ch_size);
    SeekBar sbChSize = findChildViewById(rootView, R.id.sb_ch_size);
    TextView txtChAlpha = findChildViewById(rootView, R.id.txt_ch_alpha);
    SeekBar sbChAlpha = findChildViewById(rootView, R.id.sb_ch_alpha);
    LinearLayout containerChColors = findChildViewById(rootView, R.id.container_ch_colors);

    // All sixteen children are required, so a layout lacking any one of them fails here rather
    // than later through a null view.
    if (linear23 == null || relativelayout9 == null || layoutLine1 == null
        || switchCrosshair == null || linear24 == null || textview24 == null
        || textview25 == null || linear25 == null || hscroll3 == null
        || containerCrosshairTypes == null || linear26 == null || txtChSize == null
        || sbChSize == null || txtChAlpha == null || sbChAlpha == null
        || containerChColors == null) {
      throw new IllegalStateException("Required views are missing");
    }

    return new CrosshairPanelBinding(cardCrosshair, linear23,
        relativelayout9, layoutLine1, switchCrosshair, linear24, textview24, textview25, linear25,
        hscroll3, containerCrosshairTypes, linear26, txtChSize, sbChSize, txtChAlpha, sbChAlpha,
        containerChColors);
  }

  /** Procura a view pelo id apenas dentro dos filhos da view raiz. */
  @SuppressWarnings("unchecked")
  @Nullable
  private static <T extends View> T findChildViewById(View rootView, int id) {
    // Each direct child's subtree is searched in order and the first match wins, so the root's own
    // id never matches; a root that is not a ViewGroup has no children and yields null.
    if (rootView instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) rootView;
      for (int index = 0; index < group.getChildCount(); index++) {
        View found = group.getChildAt(index).findViewById(id);
        if (found != null) {
          // The unchecked cast is erased, so a view of the wrong type surfaces as
          // ClassCastException at the assignment in bind.
          return (T) found;
        }
      }
      return null;
    }
    return null;
  }
}
