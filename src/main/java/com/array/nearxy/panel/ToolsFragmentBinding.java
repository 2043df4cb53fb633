/*
 * Gives typed, non-null references to the widgets of the tools_fragment layout, so calling code
 * can reach each one without doing its own lookups. Both inflate methods end in bind, and callers
 * that already hold an inflated root can call bind directly. bind resolves all 64 required ids
 * below the root in a fixed order and calls the private constructor only when every one is found;
 * otherwise it throws. The finished object holds the same view instances that sit in the inflated
 * tree, and getRoot hands back the top of that tree.
 */
package com.array.nearxy.panel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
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
import androidx.core.widget.NestedScrollView;

/**
 * The constructor is private and bind is its only caller. bind passes nothing it has not
 * null-checked, so every public field of an instance is non-null, and because all fields are final
 * they never change afterwards. The class keeps no other state, so anything done through a field
 * acts directly on the live view in the tree.
 */
public final class ToolsFragmentBinding {
  /**
   * Top of the bound tree. It is typed as NestedScrollView because bind casts the view it receives
   * to that class, and every other field was found among its descendants.
   */
  @NonNull
  public final NestedScrollView rootView;

  /**
   * First id that bind checks, so a layout without it makes bind throw before any other id is
   * tried.
   */
  @NonNull
  public final LinearLayout linear12;

  @NonNull
  public final CardView cardScreenTools;

  @NonNull
  public final LinearLayout linear14;

  @NonNull
  public final RelativeLayout relativelayout4;

  @NonNull
  public final LinearLayout linear15;

  @NonNull
  public final TextView textview16;

  @NonNull
  public final TextView textview17;

  /**
   * Typed as ImageView, so bind requires the view under btn_reset to be an ImageView or a subclass
   * of it, whatever its name suggests.
   */
  @NonNull
  public final ImageView btnReset;

  /**
   * Declared as plain View, so any view class found under view16 satisfies bind; the same holds
   * for view7, view8 and view9.
   */
  @NonNull
  public final View view16;

  @NonNull
  public final TextView textview18;

  @NonNull
  public final LinearLayout linear17;

  @NonNull
  public final EditText inputWidth;

  @NonNull
  public final TextView textview19;

  @NonNull
  public final EditText inputHeight;

  @NonNull
  public final TextView textview21;

  @NonNull
  public final EditText inputDpi;

  @NonNull
  public final Button btnApply;

  @NonNull
  public final CardView cardGyro;

  @NonNull
  public final LinearLayout linear21;

  @NonNull
  public final RelativeLayout relativelayout8;

  @NonNull
  public final ImageView layoutLine1;

  /**
   * Typed as android.widget.Switch, so the view under switch_gyro must be that framework class or
   * a subclass, or the assignment in bind fails.
   */
  @NonNull
  public final Switch switchGyro;

  @NonNull
  public final LinearLayout linear22;

  @NonNull
  public final TextView textview15;

  @NonNull
  public final TextView textview22;

  @NonNull
  public final View view7;

  @NonNull
  public final TextView txtGyroSize;

  @NonNull
  public final SeekBar sbGyroSize;

  @NonNull
  public final TextView txtGyroSens;

  @NonNull
  public final SeekBar sbGyroSens;

  @NonNull
  public final TextView textview23;

  @NonNull
  public final LinearLayout containerGyroColors;

  @NonNull
  public final CardView cardCrosshair;

  @NonNull
  public final LinearLayout linear23;

  @NonNull
  public final RelativeLayout relativelayout9;

  @NonNull
  public final ImageView layoutLine2;

  @NonNull
  public final Switch switchCrosshair;

  @NonNull
  public final LinearLayout linear24;

  @NonNull
  public final TextView textview24;

  @NonNull
  public final TextView textview25;

  @NonNull
  public final View view8;

  @NonNull
  public final LinearLayout linear25;

  /**
   * The only field of type HorizontalScrollView, found under hscroll3 like any other id.
   */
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

  @NonNull
  public final CardView cardMonitor;

  @NonNull
  public final LinearLayout linear27;

  @NonNull
  public final RelativeLayout relativelayout10;

  @NonNull
  public final ImageView layoutLine3;

  @NonNull
  public final Switch switchMonitor;

  @NonNull
  public final LinearLayout linear28;

  @NonNull
  public final TextView textview26;

  @NonNull
  public final TextView textview27;

  @NonNull
  public final View view9;

  @NonNull
  public final CheckBox cbCpu;

  @NonNull
  public final CheckBox cbRam;

  @NonNull
  public final CheckBox cbBattery;

  @NonNull
  public final CheckBox cbTemp;

  /**
   * Last field and last lookup in bind, so it is resolved only after all 63 earlier ids were
   * found.
   */
  @NonNull
  public final CheckBox cbFps;

  /**
   * Parameters follow the field declaration order exactly, and bind passes its locals in that same
   * order. Many neighbouring parameters share a type, for example the runs of TextView and
   * LinearLayout, so two swapped arguments of the same type would still compile and would quietly
   * bind the wrong widgets.
   */
  private ToolsFragmentBinding(@NonNull NestedScrollView rootView, @NonNull LinearLayout linear12,
      @NonNull CardView cardScreenTools, @NonNull LinearLayout linear14,
      @NonNull RelativeLayout relativelayout4, @NonNull LinearLayout linear15,
      @NonNull TextView textview16, @NonNull TextView textview17, @NonNull ImageView btnReset,
      @NonNull View view16, @NonNull TextView textview18, @NonNull LinearLayout linear17,
      @NonNull EditText inputWidth, @NonNull TextView textview19, @NonNull EditText inputHeight,
      @NonNull TextView textview21, @NonNull EditText inputDpi, @NonNull Button btnApply,
      @NonNull CardView cardGyro, @NonNull LinearLayout linear21,
      @NonNull RelativeLayout relativelayout8, @NonNull ImageView layoutLine1,
      @NonNull Switch switchGyro, @NonNull LinearLayout linear22, @NonNull TextView textview15,
      @NonNull TextView textview22, @NonNull View view7, @NonNull TextView txtGyroSize,
      @NonNull SeekBar sbGyroSize, @NonNull TextView txtGyroSens, @NonNull SeekBar sbGyroSens,
      @NonNull TextView textview23, @NonNull LinearLayout containerGyroColors,
      @NonNull CardView cardCrosshair, @NonNull LinearLayout linear23,
      @NonNull RelativeLayout relativelayout9, @NonNull ImageView layoutLine2,
      @NonNull Switch switchCrosshair, @NonNull LinearLayout linear24,
      @NonNull TextView textview24, @NonNull TextView textview25, @NonNull View view8,
      @NonNull LinearLayout linear25, @NonNull HorizontalScrollView hscroll3,
      @NonNull LinearLayout containerCrosshairTypes, @NonNull LinearLayout linear26,
      @NonNull TextView txtChSize, @NonNull SeekBar sbChSize, @NonNull TextView txtChAlpha,
      @NonNull SeekBar sbChAlpha, @NonNull LinearLayout containerChColors,
      @NonNull CardView cardMonitor, @NonNull LinearLayout linear27,
      @NonNull RelativeLayout relativelayout10, @NonNull ImageView layoutLine3,
      @NonNull Switch switchMonitor, @NonNull LinearLayout linear28, @NonNull TextView textview26,
      @NonNull TextView textview27, @NonNull View view9, @NonNull CheckBox cbCpu,
      @NonNull CheckBox cbRam, @NonNull CheckBox cbBattery, @NonNull CheckBox cbTemp,
      @NonNull CheckBox cbFps) {
    // Stores the references as given; the binding and the view tree share the same objects.
    this.rootView = rootView;
    this.linear12 = linear12;
    this.cardScreenTools = cardScreenTools;
    this.linear14 = linear14;
    this.relativelayout4 = relativelayout4;
    this.linear15 = linear15;
    this.textview16 = textview16;
    this.textview17 = textview17;
    this.btnReset = btnReset;
    this.view16 = view16;
    this.textview18 = textview18;
    this.linear17 = linear17;
    this.inputWidth = inputWidth;
    this.textview19 = textview19;
    this.inputHeight = inputHeight;
    this.textview21 = textview21;
    this.inputDpi = inputDpi;
    this.btnApply = btnApply;
    this.cardGyro = cardGyro;
    this.linear21 = linear21;
    this.relativelayout8 = relativelayout8;
    this.layoutLine1 = layoutLine1;
    this.switchGyro = switchGyro;
    this.linear22 = linear22;
    this.textview15 = textview15;
    this.textview22 = textview22;
    this.view7 = view7;
    this.txtGyroSize = txtGyroSize;
    this.sbGyroSize = sbGyroSize;
    this.txtGyroSens = txtGyroSens;
    this.sbGyroSens = sbGyroSens;
    this.textview23 = textview23;
    this.containerGyroColors = containerGyroColors;
    this.cardCrosshair = cardCrosshair;
    this.linear23 = linear23;
    this.relativelayout9 = relativelayout9;
    this.layoutLine2 = layoutLine2;
    this.switchCrosshair = switchCrosshair;
    this.linear24 = linear24;
    this.textview24 = textview24;
    this.textview25 = textview25;
    this.view8 = view8;
    this.linear25 = linear25;
    this.hscroll3 = hscroll3;
    this.containerCrosshairTypes = containerCrosshairTypes;
    this.linear26 = linear26;
    this.txtChSize = txtChSize;
    this.sbChSize = sbChSize;
    this.txtChAlpha = txtChAlpha;
    this.sbChAlpha = sbChAlpha;
    this.containerChColors = containerChColors;
    this.cardMonitor = cardMonitor;
    this.linear27 = linear27;
    this.relativelayout10 = relativelayout10;
    this.layoutLine3 = layoutLine3;
    this.switchMonitor = switchMonitor;
    this.linear28 = linear28;
    this.textview26 = textview26;
    this.textview27 = textview27;
    this.view9 = view9;
    this.cbCpu = cbCpu;
    this.cbRam = cbRam;
    this.cbBattery = cbBattery;
    this.cbTemp = cbTemp;
    this.cbFps = cbFps;
  }

  /**
   * Returns the same NestedScrollView that bind received. If inflate was called with
   * attachToParent false, this view has no parent yet and the caller must attach it itself.
   */
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attaching. With no parent, the inflater has nothing to
   * build layout parameters from, so the root's own layout_ attributes are not applied until some
   * container adds it.
   */
  @NonNull
  public static ToolsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, because with true the method calls
   * addView on it directly.
   */
  @NonNull
  public static ToolsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false as the attach flag, even when attaching is asked for. A non-null parent
    // then only supplies layout parameters for the root. Inflating with attach set to true would
    // return the parent instead of the inflated root, and bind needs the root.
    View root = inflater.inflate(R.layout.tools_fragment, parent, false);
    // The root is added to the parent before bind runs, so if bind then throws, the root is
    // already in the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on a view that is already inflated and can also be called directly by code that inflated
   * the layout some other way. The view must be a NestedScrollView, or the first cast throws
   * ClassCastException before any lookup. Every lookup goes through findChildViewById, which skips
   * the root itself, so an id placed on the root element would never be found here.
   */
  @NonNull
  public static ToolsFragmentBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so it stays in scope after a break leaves the block.
    int id;
    // Any break out of this block skips the constructor call and lands on the throw. Leaving the
    // block is the only way to reach that throw, and the return at the block's end is the only
    // other exit.
    missingId: {
      // The cast runs first. It keeps a typed copy of the reference for the constructor, while the
      // lookups below take the untyped rootView.
      NestedScrollView scrollView = (NestedScrollView) rootView;

      // Each step sets id, looks the view up, and breaks on null. For example, if linear12 is
      // absent, the method throws right here and card_screen_tools and the later ids are never
      // searched.
      id = R.id.linear12;
      LinearLayout linear12 = findChildViewById(rootView, id);
      if (linear12 == null) {
        break missingId;
      }

      id = R.id.card_screen_tools;
      CardView cardScreenTools = findChildViewById(rootView, id);
      if (cardScreenTools == null) {
        break missingId;
      }

      id = R.id.linear14;
      LinearLayout linear14 = findChildViewById(rootView, id);
      if (linear14 == null) {
        break missingId;
      }

      id = R.id.relativelayout4;
      RelativeLayout relativelayout4 = findChildViewById(rootView, id);
      if (relativelayout4 == null) {
        break missingId;
      }

      id = R.id.linear15;
      LinearLayout linear15 = findChildViewById(rootView, id);
      if (linear15 == null) {
        break missingId;
      }

      id = R.id.textview16;
      TextView textview16 = findChildViewById(rootView, id);
      if (textview16 == null) {
        break missingId;
      }

      id = R.id.textview17;
      TextView textview17 = findChildViewById(rootView, id);
      if (textview17 == null) {
        break missingId;
      }

      id = R.id.btn_reset;
      // Because findChildViewById returns an unchecked generic, the real type check happens at
      // this assignment. A view under btn_reset that is not an ImageView raises ClassCastException
      // here, not a null and not the missing-views exception.
      ImageView btnReset = findChildViewById(rootView, id);
      if (btnReset == null) {
        break missingId;
      }

      id = R.id.view16;
      View view16 = findChildViewById(rootView, id);
      if (view16 == null) {
        break missingId;
      }

      id = R.id.textview18;
      TextView textview18 = findChildViewById(rootView, id);
      if (textview18 == null) {
        break missingId;
      }

      id = R.id.linear17;
      LinearLayout linear17 = findChildViewById(rootView, id);
      if (linear17 == null) {
        break missingId;
      }

      // The three EditText ids for width, height and dpi are checked in that order, with a
      // TextView between each pair, matching the field order.
      id = R.id.input_width;
      EditText inputWidth = findChildViewById(rootView, id);
      if (inputWidth == null) {
        break missingId;
      }

      id = R.id.textview19;
      TextView textview19 = findChildViewById(rootView, id);
      if (textview19 == null) {
        break missingId;
      }

      id = R.id.input_height;
      EditText inputHeight = findChildViewById(rootView, id);
      if (inputHeight == null) {
        break missingId;
      }

      id = R.id.textview21;
      TextView textview21 = findChildViewById(rootView, id);
      if (textview21 == null) {
        break missingId;
      }

      id = R.id.input_dpi;
      EditText inputDpi = findChildViewById(rootView, id);
      if (inputDpi == null) {
        break missingId;
      }

      id = R.id.btn_apply;
      Button btnApply = findChildViewById(rootView, id);
      if (btnApply == null) {
        break missingId;
      }

      id = R.id.card_gyro;
      CardView cardGyro = findChildViewById(rootView, id);
      if (cardGyro == null) {
        break missingId;
      }

      id = R.id.linear21;
      LinearLayout linear21 = findChildViewById(rootView, id);
      if (linear21 == null) {
        break missingId;
      }

      id = R.id.relativelayout8;
      RelativeLayout relativelayout8 = findChildViewById(rootView, id);
      if (relativelayout8 == null) {
        break missingId;
      }

      id = R.id.layout_line1;
      ImageView layoutLine1 = findChildViewById(rootView, id);
      if (layoutLine1 == null) {
        break missingId;
      }

      // Same pattern as the other lookups; a switch_gyro view of a different class fails at the
      // assignment with ClassCastException.
      id = R.id.switch_gyro;
      Switch switchGyro = findChildViewById(rootView, id);
      if (switchGyro == null) {
        break missingId;
      }

      id = R.id.linear22;
      LinearLayout linear22 = findChildViewById(rootView, id);
      if (linear22 == null) {
        break missingId;
      }

      id = R.id.textview15;
      TextView textview15 = findChildViewById(rootView, id);
      if (textview15 == null) {
        break missingId;
      }

      id = R.id.textview22;
      TextView textview22 = findChildViewById(rootView, id);
      if (textview22 == null) {
        break missingId;
      }

      id = R.id.view7;
      View view7 = findChildViewById(rootView, id);
      if (view7 == null) {
        break missingId;
      }

      id = R.id.txt_gyro_size;
      TextView txtGyroSize = findChildViewById(rootView, id);
      if (txtGyroSize == null) {
        break missingId;
      }

      id = R.id.sb_gyro_size;
      SeekBar sbGyroSize = findChildViewById(rootView, id);
      if (sbGyroSize == null) {
        break missingId;
      }

      id = R.id.txt_gyro_sens;
      TextView txtGyroSens = findChildViewById(rootView, id);
      if (txtGyroSens == null) {
        break missingId;
      }

      id = R.id.sb_gyro_sens;
      SeekBar sbGyroSens = findChildViewById(rootView, id);
      if (sbGyroSens == null) {
        break missingId;
      }

      id = R.id.textview23;
      TextView textview23 = findChildViewById(rootView, id);
      if (textview23 == null) {
        break missingId;
      }

      id = R.id.container_gyro_colors;
      LinearLayout containerGyroColors = findChildViewById(rootView, id);
      if (containerGyroColors == null) {
        break missingId;
      }

      id = R.id.card_crosshair;
      CardView cardCrosshair = findChildViewById(rootView, id);
      if (cardCrosshair == null) {
        break missingId;
      }

      id = R.id.linear23;
      LinearLayout linear23 = findChildViewById(rootView, id);
      if (linear23 == null) {
        break missingId;
      }

      id = R.id.relativelayout9;
      RelativeLayout relativelayout9 = findChildViewById(rootView, id);
      if (relativelayout9 == null) {
        break missingId;
      }

      id = R.id.layout_line2;
      ImageView layoutLine2 = findChildViewById(rootView, id);
      if (layoutLine2 == null) {
        break missingId;
      }

      id = R.id.switch_crosshair;
      Switch switchCrosshair = findChildViewById(rootView, id);
      if (switchCrosshair == null) {
        break missingId;
      }

      id = R.id.linear24;
      LinearLayout linear24 = findChildViewById(rootView, id);
      if (linear24 == null) {
        break missingId;
      }

      id = R.id.textview24;
      TextView textview24 = findChildViewById(rootView, id);
      if (textview24 == null) {
        break missingId;
      }

      id = R.id.textview25;
      TextView textview25 = findChildViewById(rootView, id);
      if (textview25 == null) {
        break missingId;
      }

      id = R.id.view8;
      View view8 = findChildViewById(rootView, id);
      if (view8 == null) {
        break missingId;
      }

      id = R.id.linear25;
      LinearLayout linear25 = findChildViewById(rootView, id);
      if (linear25 == null) {
        break missingId;
      }

      id = R.id.hscroll3;
      HorizontalScrollView hscroll3 = findChildViewById(rootView, id);
      if (hscroll3 == null) {
        break missingId;
      }

      // Found by searching the whole subtree under the root's children, so this id must be unique
      // in the layout; with duplicates, the first match in search order wins.
      id = R.id.container_crosshair_types;
      LinearLayout containerCrosshairTypes = findChildViewById(rootView, id);
      if (containerCrosshairTypes == null) {
        break missingId;
      }

      id = R.id.linear26;
      LinearLayout linear26 = findChildViewById(rootView, id);
      if (linear26 == null) {
        break missingId;
      }

      id = R.id.txt_ch_size;
      TextView txtChSize = findChildViewById(rootView, id);
      if (txtChSize == null) {
        break missingId;
      }

      id = R.id.sb_ch_size;
      SeekBar sbChSize = findChildViewById(rootView, id);
      if (sbChSize == null) {
        break missingId;
      }

      id = R.id.txt_ch_alpha;
      TextView txtChAlpha = findChildViewById(rootView, id);
      if (txtChAlpha == null) {
        break missingId;
      }

      id = R.id.sb_ch_alpha;
      SeekBar sbChAlpha = findChildViewById(rootView, id);
      if (sbChAlpha == null) {
        break missingId;
      }

      id = R.id.container_ch_colors;
      LinearLayout containerChColors = findChildViewById(rootView, id);
      if (containerChColors == null) {
        break missingId;
      }

      id = R.id.card_monitor;
      CardView cardMonitor = findChildViewById(rootView, id);
      if (cardMonitor == null) {
        break missingId;
      }

      id = R.id.linear27;
      LinearLayout linear27 = findChildViewById(rootView, id);
      if (linear27 == null) {
        break missingId;
      }

      id = R.id.relativelayout10;
      RelativeLayout relativelayout10 = findChildViewById(rootView, id);
      if (relativelayout10 == null) {
        break missingId;
      }

      id = R.id.layout_line3;
      ImageView layoutLine3 = findChildViewById(rootView, id);
      if (layoutLine3 == null) {
        break missingId;
      }

      id = R.id.switch_monitor;
      Switch switchMonitor = findChildViewById(rootView, id);
      if (switchMonitor == null) {
        break missingId;
      }

      id = R.id.linear28;
      LinearLayout linear28 = findChildViewById(rootView, id);
      if (linear28 == null) {
        break missingId;
      }

      id = R.id.textview26;
      TextView textview26 = findChildViewById(rootView, id);
      if (textview26 == null) {
        break missingId;
      }

      id = R.id.textview27;
      TextView textview27 = findChildViewById(rootView, id);
      if (textview27 == null) {
        break missingId;
      }

      id = R.id.view9;
      View view9 = findChildViewById(rootView, id);
      if (view9 == null) {
        break missingId;
      }

      // The five CheckBox ids run from cb_cpu to cb_fps, and each must be a CheckBox or a
      // subclass.
      id = R.id.cb_cpu;
      CheckBox cbCpu = findChildViewById(rootView, id);
      if (cbCpu == null) {
        break missingId;
      }

      id = R.id.cb_ram;
      CheckBox cbRam = findChildViewById(rootView, id);
      if (cbRam == null) {
        break missingId;
      }

      id = R.id.cb_battery;
      CheckBox cbBattery = findChildViewById(rootView, id);
      if (cbBattery == null) {
        break missingId;
      }

      id = R.id.cb_temp;
      CheckBox cbTemp = findChildViewById(rootView, id);
      if (cbTemp == null) {
        break missingId;
      }

      // Final lookup. Passing this check means all 64 ids were found and none of the locals above
      // are null.
      id = R.id.cb_fps;
      CheckBox cbFps = findChildViewById(rootView, id);
      if (cbFps == null) {
        break missingId;
      }

      // Arguments must stay in the same order as the constructor parameters. Several adjacent
      // arguments share a type, so the compiler cannot catch a swap.
      return new ToolsFragmentBinding(scrollView, linear12, cardScreenTools,
          linear14, relativelayout4, linear15, textview16, textview17, btnReset, view16, textview18,
          linear17, inputWidth, textview19, inputHeight, textview21, inputDpi, btnApply, cardGyro,
          linear21, relativelayout8, layoutLine1, switchGyro, linear22, textview15, textview22,
          view7, txtGyroSize, sbGyroSize, txtGyroSens, sbGyroSens, textview23, containerGyroColors,
          cardCrosshair, linear23, relativelayout9, layoutLine2, switchCrosshair, linear24,
          textview24, textview25, view8, linear25, hscroll3, containerCrosshairTypes, linear26,
          txtChSize, sbChSize, txtChAlpha, sbChAlpha, containerChColors, cardMonitor, linear27,
          relativelayout10, layoutLine3, switchMonitor, linear28, textview26, textview27, view9,
          cbCpu, cbRam, cbBattery, cbTemp, cbFps);
    }
    // Reached only through a break, which means at least one lookup returned null. No binding
    // object is created in that case.
    throw new IllegalStateException("Required views are missing");
  }

  // Searches only the children of the given view, not the view itself.
  @Nullable
  @SuppressWarnings("unchecked")
  private static <T extends View> T findChildViewById(View view, int id) {
    // A view that is not a ViewGroup has no children, so the lookup returns null. In bind the root
    // has already been cast to NestedScrollView, which is a ViewGroup, so bind always takes this
    // branch.
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      // Children are scanned by index, and the first child whose subtree holds the id wins.
      // findViewById on a child checks the child itself, then its descendants. A NestedScrollView
      // accepts only one direct child, so for bind's root this loop looks only at index 0, and
      // that child's whole subtree is searched on each of the 64 calls.
      for (int index = 0; index < group.getChildCount(); index++) {
        View found = group.getChildAt(index).findViewById(id);
        if (found != null) {
          // This cast is unchecked because of erasure. The check that can fail happens at the
          // typed assignment in the caller.
          return (T) found;
        }
      }
      // None of the children's subtrees holds the id, so the caller gets null and, in bind, takes
      // the break.
      return null;
    }
    return null;
  }
}
