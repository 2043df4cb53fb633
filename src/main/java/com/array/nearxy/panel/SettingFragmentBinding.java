/*
 * Wraps the views of the setting_fragment layout in final, typed fields so callers reach each one
 * without a lookup of their own. Callers start with an inflate method or call bind on an existing
 * tree. inflate builds the tree and passes its root to bind. bind looks up every view by id below
 * that root, rejects the tree if any view is absent, and hands the results to the private
 * constructor. After that the fields never change.
 */
package com.array.nearxy.panel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;

public final class SettingFragmentBinding {
	
	/**
	 * The layout's root, kept as the cast of the view given to bind. getRoot returns it, and it is
	 * the view to attach or return as the fragment's content.
	 */
	public final NestedScrollView rootView;
	
	public final LinearLayout linearMain;
	
	/**
	 * The app-focus row: a card holding a relative layout with an icon, a switch and a two-text
	 * block.
	 */
	public final CardView cardAppFocus;
	public final RelativeLayout relativelayout7;
	public final ImageView imgIcAppFocus;
	public final Switch switchAppFocus;
	public final LinearLayout linear7;
	public final TextView textview13;
	public final TextView textview14;
	
	/**
	 * The clear-cache row has the same shape as the app-focus row, with its own switch.
	 */
	public final CardView cardClearCache;
	public final RelativeLayout relativelayout8;
	public final ImageView imgIcClearCache;
	public final Switch switchClearCache;
	public final LinearLayout linear8;
	public final TextView textview15;
	public final TextView textview16;
	
	/**
	 * The reset row has no Switch, only the icon and the two texts.
	 */
	public final CardView cardResetNearxy;
	public final RelativeLayout relativelayout9;
	public final ImageView imgIcReset;
	public final LinearLayout linear9;
	public final TextView textview17;
	public final TextView textview18;
	
	/**
	 * Private, so every instance comes through bind, after all twenty-one lookups have passed the
	 * null check.
	 */
	private SettingFragmentBinding(final NestedScrollView rootView, final LinearLayout linearMain, final CardView cardAppFocus, final RelativeLayout relativelayout7, final ImageView imgIcAppFocus, final Switch switchAppFocus, final LinearLayout linear7, final TextView textview13, final TextView textview14, final CardView cardClearCache, final RelativeLayout relativelayout8, final ImageView imgIcClearCache, final Switch switchClearCache, final LinearLayout linear8, final TextView textview15, final TextView textview16, final CardView cardResetNearxy, final RelativeLayout relativelayout9, final ImageView imgIcReset, final LinearLayout linear9, final TextView textview17, final TextView textview18) {
		this.rootView=rootView;
		this.linearMain=linearMain;
		this.cardAppFocus=cardAppFocus;
		this.relativelayout7=relativelayout7;
		this.imgIcAppFocus=imgIcAppFocus;
		this.switchAppFocus=switchAppFocus;
		this.linear7=linear7;
		this.textview13=textview13;
		this.textview14=textview14;
		this.cardClearCache=cardClearCache;
		this.relativelayout8=relativelayout8;
		this.imgIcClearCache=imgIcClearCache;
		this.switchClearCache=switchClearCache;
		this.linear8=linear8;
		this.textview15=textview15;
		this.textview16=textview16;
		this.cardResetNearxy=cardResetNearxy;
		this.relativelayout9=relativelayout9;
		this.imgIcReset=imgIcReset;
		this.linear9=linear9;
		this.textview17=textview17;
		this.textview18=textview18;
	}
	
	public NestedScrollView getRoot() {
		return rootView;
	}
	
	/**
	 * Uses no parent, so the layout root gets no layout params from a parent, and nothing is
	 * attached.
	 */
	public static SettingFragmentBinding inflate(final LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}
	
	public static SettingFragmentBinding inflate(final LayoutInflater inflater, final ViewGroup parent, final boolean attachToParent) {
		// Inflates with attachToRoot false, so the call returns the layout root rather than the
		// parent, which bind needs. A non-null parent still supplies the layout params for the
		// root.
		final View root=inflater.inflate(
				R.layout.setting_fragment, parent, false);
		// Attaches by hand after inflating. If attachToParent is true, parent must be non-null, or
		// addView fails with a NullPointerException.
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}
	
	public static SettingFragmentBinding bind(final View rootView) {
		// Throws ClassCastException if the given view is not a NestedScrollView. This happens
		// before any lookup.
		final NestedScrollView scrollView=(NestedScrollView) rootView;
		final int id_linear_main=R.id.linear_main;
		// Each assignment also checks the view's class. Because the helper's cast is erased, an id
		// on a view of the wrong type fails here with a ClassCastException.
		final LinearLayout linearMain =findChildViewById(rootView, id_linear_main);
		final int id_card_app_focus=R.id.card_app_focus;
		final CardView cardAppFocus =findChildViewById(rootView, id_card_app_focus);
		final int id_relativelayout7=R.id.relativelayout7;
		final RelativeLayout relativelayout7 =findChildViewById(rootView, id_relativelayout7);
		final int id_img_ic_app_focus=R.id.img_ic_app_focus;
		final ImageView imgIcAppFocus =findChildViewById(rootView, id_img_ic_app_focus);
		final int id_switch_app_focus=R.id.switch_app_focus;
		final Switch switchAppFocus =findChildViewById(rootView, id_switch_app_focus);
		final int id_linear7=R.id.linear7;
		final LinearLayout linear7 =findChildViewById(rootView, id_linear7);
		final int id_textview13=R.id.textview13;
		final TextView textview13 =findChildViewById(rootView, id_textview13);
		final int id_textview14=R.id.textview14;
		final TextView textview14 =findChildViewById(rootView, id_textview14);
		final int id_card_clear_cache=R.id.card_clear_cache;
		final CardView cardClearCache =findChildViewById(rootView, id_card_clear_cache);
		final int id_relativelayout8=R.id.relativelayout8;
		final RelativeLayout relativelayout8 =findChildViewById(rootView, id_relativelayout8);
		final int id_img_ic_clear_cache=R.id.img_ic_clear_cache;
		final ImageView imgIcClearCache =findChildViewById(rootView, id_img_ic_clear_cache);
		final int id_switch_clear_cache=R.id.switch_clear_cache;
		final Switch switchClearCache =findChildViewById(rootView, id_switch_clear_cache);
		final int id_linear8=R.id.linear8;
		final LinearLayout linear8 =findChildViewById(rootView, id_linear8);
		final int id_textview15=R.id.textview15;
		final TextView textview15 =findChildViewById(rootView, id_textview15);
		final int id_textview16=R.id.textview16;
		final TextView textview16 =findChildViewById(rootView, id_textview16);
		final int id_card_reset_nearxy=R.id.card_reset_nearxy;
		final CardView cardResetNearxy =findChildViewById(rootView, id_card_reset_nearxy);
		final int id_relativelayout9=R.id.relativelayout9;
		final RelativeLayout relativelayout9 =findChildViewById(rootView, id_relativelayout9);
		final int id_img_ic_reset=R.id.img_ic_reset;
		final ImageView imgIcReset =findChildViewById(rootView, id_img_ic_reset);
		final int id_linear9=R.id.linear9;
		final LinearLayout linear9 =findChildViewById(rootView, id_linear9);
		final int id_textview17=R.id.textview17;
		final TextView textview17 =findChildViewById(rootView, id_textview17);
		final int id_textview18=R.id.textview18;
		final TextView textview18 =findChildViewById(rootView, id_textview18);
		// All views are required, so one null ends the whole bind. The message does not say which
		// id was missing.
		if (
				linearMain ==null
				 ||cardAppFocus ==null
				 ||relativelayout7 ==null
				 ||imgIcAppFocus ==null
				 ||switchAppFocus ==null
				 ||linear7 ==null
				 ||textview13 ==null
				 ||textview14 ==null
				 ||cardClearCache ==null
				 ||relativelayout8 ==null
				 ||imgIcClearCache ==null
				 ||switchClearCache ==null
				 ||linear8 ==null
				 ||textview15 ==null
				 ||textview16 ==null
				 ||cardResetNearxy ==null
				 ||relativelayout9 ==null
				 ||imgIcReset ==null
				 ||linear9 ==null
				 ||textview17 ==null
				 ||textview18 ==null
				) {
			throw new IllegalStateException("Required views are missing");
		}
		return new SettingFragmentBinding(scrollView, linearMain, cardAppFocus, relativelayout7, imgIcAppFocus, switchAppFocus, linear7, textview13, textview14, cardClearCache, relativelayout8, imgIcClearCache, switchClearCache, linear8, textview15, textview16, cardResetNearxy, relativelayout9, imgIcReset, linear9, textview17, textview18);
	}
	
	// Searches only the children of the given view, not the view itself.
	private static <T extends View> T findChildViewById(final View view, final int id) {
		// If the root has no children, for example a plain View, every lookup returns null and
		// bind throws IllegalStateException.
		if (view instanceof ViewGroup) {
			final ViewGroup group=(ViewGroup) view;
			// Children are searched in index order, and the first match wins. If the id appears in
			// children 0 and 2, the view under child 0 is returned.
			for (int index=0; index < group.getChildCount(); index++) {
				// findViewById on a child checks the child itself and then its descendants. So
				// linear_main is found when it is a direct child of the scroll view.
				final View child=group.getChildAt(index).findViewById(id);
				if (child !=null) {
					return (T) child;
				}
			}
			return null;
		}
		return null;
	}
}
