/*
 * Wraps the view tree inflated from the shell layout in an object that holds thirteen named
 * descendants as final fields, so callers reach them without repeated lookups. Either inflate
 * builds the tree and hands it to bind, or a caller passes an existing tree straight to bind. bind
 * looks up every id through findChildViewById and rejects the tree if any lookup fails; only then
 * does it call the private constructor. An instance therefore never holds a null field.
 */
package com.array.nearxy.panel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public final class ShellBinding {
    /**
     * Always the same object as the view passed to bind, cast to LinearLayout; a root of any other
     * type fails with ClassCastException before any lookup runs.
     */
    public final LinearLayout rootView;
    public final LinearLayout layoutTab;
    public final ImageView iconBack;
    public final TextView activityTitle;
    public final LinearLayout layoutWidgetTab;
    public final ImageView clearSession;
    public final ImageView more;
    public final LinearLayout layoutDbg;
    public final LinearLayout layoutCmd;
    public final EditText inputCmd;
    public final ImageView execute;
    public final ScrollView scrollOutput;
    public final LinearLayout layoutOutput;
    public final TextView output;

    /**
     * Private so that every instance comes from bind, which has already proved all arguments
     * non-null.
     */
    private ShellBinding(LinearLayout rootView,
                          LinearLayout layoutTab,
                          ImageView iconBack,
                          TextView activityTitle,
                          LinearLayout layoutWidgetTab,
                          ImageView clearSession,
                          ImageView more,
                          LinearLayout layoutDbg,
                          LinearLayout layoutCmd,
                          EditText inputCmd,
                          ImageView execute,
                          ScrollView scrollOutput,
                          LinearLayout layoutOutput,
                          TextView output) {
        this.rootView = rootView;
        this.layoutTab = layoutTab;
        this.iconBack = iconBack;
        this.activityTitle = activityTitle;
        this.layoutWidgetTab = layoutWidgetTab;
        this.clearSession = clearSession;
        this.more = more;
        this.layoutDbg = layoutDbg;
        this.layoutCmd = layoutCmd;
        this.inputCmd = inputCmd;
        this.execute = execute;
        this.scrollOutput = scrollOutput;
        this.layoutOutput = layoutOutput;
        this.output = output;
    }

    /**
     * Returns the root, which the caller places itself whenever inflate was not asked to attach
     * it.
     */
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Passes no parent and no attaching, so the returned root is unattached and gets no layout
     * parameters from a parent.
     */
    public static ShellBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ShellBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent but false lets the inflater use the parent for the root's layout
        // parameters without attaching it; attaching happens separately below. When attachToParent
        // is true, parent must be non-null, or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.shell, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ShellBinding bind(View view) {
        LinearLayout rootView = (LinearLayout) view;

        // Each lookup searches only below the root, one child subtree at a time, so an id carried
        // by the root itself comes back null.
        LinearLayout layoutTab = findChildViewById(view, R.id.layout_tab);
        ImageView iconBack = findChildViewById(view, R.id.icon_back);
        TextView activityTitle = findChildViewById(view, R.id.activity_title);
        LinearLayout layoutWidgetTab = findChildViewById(view, R.id.layout_widget_tab);
        ImageView clearSession = findChildViewById(view, R.id.clear_session);
        ImageView more = findChildViewById(view, R.id.more);
        LinearLayout layoutDbg = findChildViewById(view, R.id.layout_dbg);
        LinearLayout layoutCmd = findChildViewById(view, R.id.layout_cmd);
        EditText inputCmd = findChildViewById(view, R.id.input_cmd);
        ImageView execute = findChildViewById(view, R.id.execute);
        ScrollView scrollOutput = findChildViewById(view, R.id.scroll_output);
        LinearLayout layoutOutput = findChildViewById(view, R.id.layout_output);
        TextView output = findChildViewById(view, R.id.output);

        // One missing id rejects the whole tree, and the message does not say which id failed. A
        // view added to the layout and to this class must also be added to this check and to the
        // constructor call.
        if (layoutTab == null
                || iconBack == null
                || activityTitle == null
                || layoutWidgetTab == null
                || clearSession == null
                || more == null
                || layoutDbg == null
                || layoutCmd == null
                || inputCmd == null
                || execute == null
                || scrollOutput == null
                || layoutOutput == null
                || output == null) {
            throw new IllegalStateException("Required views are missing");
        }

        return new ShellBinding(rootView,
                layoutTab,
                iconBack,
                activityTitle,
                layoutWidgetTab,
                clearSession,
                more,
                layoutDbg,
                layoutCmd,
                inputCmd,
                execute,
                scrollOutput,
                layoutOutput,
                output);
    }

    /**
     * Walks the direct children in index order and asks each one for the id within its own
     * subtree, returning the first hit. With duplicate ids, the match inside the earliest child
     * wins. A parent that is not a ViewGroup has no children and yields null. The unchecked cast
     * trusts the caller's target type, so a view of the wrong class fails with ClassCastException
     * at the assignment in bind.
     */
    @SuppressWarnings("unchecked")
    private static <T extends View> T findChildViewById(View parent, int id) {
        if (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                View found = child.findViewById(id);
                if (found != null) return (T) found;
            }
        }
        return null;
    }
}
