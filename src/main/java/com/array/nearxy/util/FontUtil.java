/*
 * Loads one font from the app's assets, caches it in a static field, and walks a view tree to set
 * it on every TextView leaf.
 */
package com.array.nearxy.util;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 字体工具类，用于全局应用自定义字体
 */
public class FontUtil {
    /**
     * Stays null until a load succeeds, then is shared by all callers.
     */
    private static Typeface customTypeface;

    /**
     * 获取自定义字体，首次调用时加载
     *
     * @param context 上下文
     * @return 自定义字体
     */
    public static Typeface getTypeface(Context context) {
        // A failed or context-less load leaves the field null, so the next call tries again.
        if (customTypeface == null && context != null) {
            try {
                customTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/main.ttf");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return customTypeface;
    }

    /**
     * 递归应用自定义字体到视图树的所有TextView
     *
     * @param context 上下文
     * @param view 视图
     */
    public static void applyCustomFont(Context context, View view) {
        if (view == null || context == null) return;
        
        Typeface typeface = getTypeface(context);
        // Without a font, nothing is changed and no child is visited.
        if (typeface == null) return;

        // Groups are walked but not styled themselves; recursion depth follows the tree's nesting.
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                applyCustomFont(context, viewGroup.getChildAt(i));
            }
        } else if (view instanceof TextView) {
            TextView textView = (TextView) view;
            textView.setTypeface(typeface);
        }
    }
}
