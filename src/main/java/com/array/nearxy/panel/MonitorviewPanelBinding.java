/*
 * Binds the monitorview_panel layout, whose root is a CardView stored as cardMonitor and returned
 * by getRoot, together with a Switch, five CheckBoxes and their surrounding containers and labels.
 * inflate builds the layout detached, optionally attaches it, then passes the root to bind. bind
 * casts the root first, then resolves thirteen descendants in a fixed order, throwing
 * IllegalStateException at the first absent id. Instances are immutable, and only bind constructs
 * them.
 */
package com.array.nearxy.panel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

public final class MonitorviewPanelBinding {

  /**
   * This is the root view itself, not a child. There is no separate rootView field, so getRoot and
   * this field return the same object.
   */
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

  /**
   * The five CheckBoxes are only bound; no listeners or checked state are set here. Callers read
   * and react to them through these fields.
   */
  @NonNull
  public final CheckBox cbCpu;

  @NonNull
  public final CheckBox cbRam;

  @NonNull
  public final CheckBox cbBattery;

  @NonNull
  public final CheckBox cbTemp;

  @NonNull
  public final CheckBox cbFps;

  /**
   * Private, so only bind can create an instance, which guarantees every field is non-null.
   * Parameter order must match bind's argument list, since swapping two same-typed CheckBox
   * arguments would still compile.
   */
  private MonitorviewPanelBinding(@NonNull CardView cardMonitor,
      @NonNull LinearLayout linear27, @NonNull RelativeLayout relativelayout10,
      @NonNull ImageView layoutLine3, @NonNull Switch switchMonitor, @NonNull LinearLayout linear28,
      @NonNull TextView textview26, @NonNull TextView textview27, @NonNull View view9,
      @NonNull CheckBox cbCpu, @NonNull CheckBox cbRam, @NonNull CheckBox cbBattery,
      @NonNull CheckBox cbTemp, @NonNull CheckBox cbFps) {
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

  @NonNull
  public CardView getRoot() {
    return cardMonitor;
  }

  @NonNull
  public static MonitorviewPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MonitorviewPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind receives the CardView itself. If attachToParent is true and parent
    // is null, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.monitorview_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MonitorviewPanelBinding bind(@NonNull View rootView) {
    // Every required child view must be present; otherwise binding fails.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a CardView throws
      // ClassCastException immediately, before any missing-view check.
      CardView cardMonitor = (CardView) rootView;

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
      // The helper's result is cast without a check. If the view under switch_monitor is not a
      // Switch, the ClassCastException surfaces on this assignment.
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

      id = R.id.cb_fps;
      CheckBox cbFps = findChildViewById(rootView, id);
      if (cbFps == null) {
        break missingId;
      }

      return new MonitorviewPanelBinding(cardMonitor, linear27,
          relativelayout10, layoutLine3, switchMonitor, linear28, textview26, textview27, view9,
          cbCpu, cbRam, cbBattery, cbTemp, cbFps);
    }
    // Reached only through break missingId. The last id tried is held in id but not reported.
    throw new IllegalStateException("Required views are missing");
  }

  // Searches only the children of the given view, never the view itself.
  private static <T extends View> T findChildViewById(View rootView, int id) {
    // Each child subtree is searched in index order, and the first hit wins. A non-ViewGroup root
    // yields null, which makes bind throw.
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
