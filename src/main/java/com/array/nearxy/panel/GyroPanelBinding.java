/*
 * Binds the gyro panel layout's views to typed fields, with the root card as the panel itself.
 * inflate builds the layout and passes it to bind. bind casts the root, finds each child by id and
 * fails fast if any is absent. An instance holds only these final references.
 */
package com.array.nearxy.panel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

/** View binding for R.layout.gyro_panel. */
public final class GyroPanelBinding {
    /**
     * All fields are non-null once bind returns, so callers need no checks.
     */
    public final CardView cardGyro;
    public final LinearLayout linear21;
    public final RelativeLayout relativelayout8;
    public final ImageView layoutLine2;
    public final Switch switchGyro;
    public final LinearLayout linear22;
    public final TextView textview15;
    public final TextView textview22;
    public final View view7;
    public final TextView txtGyroSize;
    public final SeekBar sbGyroSize;
    public final TextView txtGyroSens;
    public final SeekBar sbGyroSens;
    public final TextView textview23;
    public final LinearLayout containerGyroColors;

    private GyroPanelBinding(CardView cardGyro, LinearLayout linear21, RelativeLayout relativelayout8,
                               ImageView layoutLine2, Switch switchGyro, LinearLayout linear22, TextView textview15,
                               TextView textview22, View view7, TextView txtGyroSize,
                               SeekBar sbGyroSize, TextView txtGyroSens, SeekBar sbGyroSens,
                               TextView textview23, LinearLayout containerGyroColors) {
        this.cardGyro = cardGyro;
        this.linear21 = linear21;
        this.relativelayout8 = relativelayout8;
        this.layoutLine2 = layoutLine2;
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
    }

    public CardView getRoot() {
        return cardGyro;
    }

    /**
     * With no parent, LayoutInflater drops the layout root's layout_ attributes.
     */
    public static GyroPanelBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates with attachToRoot false so the parent only supplies layout params, then adds the
     * view itself when attach is true. Passing attach as true requires a non-null parent.
     */
    public static GyroPanelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        View root = inflater.inflate(R.layout.gyro_panel, parent, false);
        if (attach) parent.addView(root);
        return bind(root);
    }

    public static GyroPanelBinding bind(View view) {
        // The root must itself be a CardView; any other type throws ClassCastException.
        CardView cardGyro = (CardView) view;
        // Each result is checked against its declared type, so an id that belongs to a different
        // widget type throws ClassCastException before the null check is reached.
        LinearLayout linear21 = findChildViewById(view, R.id.linear21);
        RelativeLayout relativelayout8 = findChildViewById(view, R.id.relativelayout8);
        ImageView layoutLine2 = findChildViewById(view, R.id.layout_line2);
        Switch switchGyro = findChildViewById(view, R.id.switch_gyro);
        LinearLayout linear22 = findChildViewById(view, R.id.linear22);
        TextView textview15 = findChildViewById(view, R.id.textview15);
        TextView textview22 = findChildViewById(view, R.id.textview22);
        View view7 = findChildViewById(view, R.id.view7);
        TextView txtGyroSize = findChildViewById(view, R.id.txt_gyro_size);
        SeekBar sbGyroSize = findChildViewById(view, R.id.sb_gyro_size);
        TextView txtGyroSens = findChildViewById(view, R.id.txt_gyro_sens);
        SeekBar sbGyroSens = findChildViewById(view, R.id.sb_gyro_sens);
        TextView textview23 = findChildViewById(view, R.id.textview23);
        LinearLayout containerGyroColors = findChildViewById(view, R.id.container_gyro_colors);

        // Every child is mandatory. One missing id throws, and the message does not say which id.
        if (linear21 == null || relativelayout8 == null || layoutLine2 == null || switchGyro == null
            || linear22 == null || textview15 == null || textview22 == null || view7 == null
            || txtGyroSize == null || sbGyroSize == null || txtGyroSens == null || sbGyroSens == null
            || textview23 == null || containerGyroColors == null) {
            throw new IllegalStateException("Required views are missing");
        }
        return new GyroPanelBinding(cardGyro, linear21, relativelayout8, layoutLine2, switchGyro, linear22, textview15,
            textview22, view7, txtGyroSize, sbGyroSize, txtGyroSens, sbGyroSens, textview23, containerGyroColors);
    }

    /**
     * Searches each direct child's subtree in order and returns the first match; it never matches
     * the root itself. A root that is not a ViewGroup yields null, which makes bind throw. The
     * warning is suppressed because of the unchecked cast to T.
     */
    @SuppressWarnings("unchecked")
    private static <T extends View> T findChildViewById(View root, int id) {
        if (root instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) root;
            for (int i = 0; i < vg.getChildCount(); i++) {
                View v = vg.getChildAt(i).findViewById(id);
                if (v != null) return (T) v;
            }
        }
        return null;
    }
}
