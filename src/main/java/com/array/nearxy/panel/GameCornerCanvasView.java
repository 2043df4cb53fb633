/*
 * Draws a panel outline with sloped sides, a flat top and a raised center slot, plus two
 * eight-segment LED wings along the lower slopes that show CPU and RAM load. Callers pass load
 * fractions to setCpuProgress and setRamProgress. Each setter clamps the value, ignores tiny
 * changes and starts a 400 ms animator that moves an animated field toward it and requests a
 * redraw on every frame. onDraw recomputes all geometry from the current size on every pass and
 * reads only the animated fields, so the wings ease rather than jump.
 */
package com.array.nearxy.panel;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

public class GameCornerCanvasView extends View {

    private Paint bgPaint;
    private Paint slotPaint;
    private Paint strokePaint;
    private Paint glowPaint;
    private Paint dividerPaint;
    private Paint ledPaint;
    private Paint textPaint;

    // Initial 0% thresholds
    private float cpuLoadProgress = 0.00f;
    /**
     * Targets last accepted by the setters, always in 0..1. New input is compared against them to
     * drop changes under 0.01, and they are the animation end points; onDraw never reads them.
     */
    private float ramLoadProgress = 0.00f;

    // Animated smooth values
    private float animCpuProgress = 0.0f;
    /**
     * Values actually drawn. Animator callbacks write them, and each new animation starts from
     * here, so an interrupted animation continues from where the wing currently is.
     */
    private float animRamProgress = 0.0f;

    // Theme matched properties
    private int currentAccentColor = Color.parseColor("#5B11B8");
    private int currentStrokeColor = Color.parseColor("#5B11B8");

    public GameCornerCanvasView(Context context) {
        super(context);
        initPaints();
    }

    public GameCornerCanvasView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public GameCornerCanvasView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    /**
     * Scales by display density without rounding, so fractional offsets reach the canvas; 16 dp at
     * density 2.75 gives 44.0 px.
     */
    private float dpToPx(float dp) {
        return dp * getResources().getDisplayMetrics().density;
    }

    /**
     * Stores the colors first so values read at draw time (slot fill, labels, middle LED band)
     * pick them up, then recolors the three paints that keep a color between frames.
     * postInvalidate allows calls from any thread.
     */
    public void setThemeColor(int accentColor, int strokeColor) {
        this.currentAccentColor = accentColor;
        this.currentStrokeColor = strokeColor;
        if (strokePaint != null) strokePaint.setColor(currentStrokeColor);
        if (glowPaint != null) glowPaint.setColor(currentAccentColor);
        if (dividerPaint != null) dividerPaint.setColor(currentAccentColor);
        postInvalidate();
    }

    /**
     * Clamps first, so 1.4 becomes 1.0 and -0.2 becomes 0. A value within 0.01 of the last
     * accepted target is ignored, so noisy polling does not restart the animation each time: 0.503
     * after 0.5 does nothing, while 0.52 animates. The animation starts from animCpuProgress, not
     * the old target, so a retarget mid-flight stays smooth.
     */
    public void setCpuProgress(float progress) {
        float clamped = Math.max(0f, Math.min(1f, progress));
        if (Math.abs(clamped - cpuLoadProgress) < 0.01f) return;
        cpuLoadProgress = clamped;

        // Cancelling before replacing stops the old animator's listener from still writing
        // animCpuProgress, which would make two animations fight over one field.
        if (cpuAnimator != null && cpuAnimator.isRunning()) {
            cpuAnimator.cancel();
        }

        cpuAnimator = ValueAnimator.ofFloat(animCpuProgress, cpuLoadProgress);
        cpuAnimator.setDuration(400);
        cpuAnimator.setInterpolator(new DecelerateInterpolator());
        cpuAnimator.addUpdateListener(animation -> {
            animCpuProgress = (float) animation.getAnimatedValue();
            postInvalidate();
        });
        cpuAnimator.start();
    }
    /**
     * Each holds the most recent animator so the next setter call can cancel it.
     */
    private ValueAnimator cpuAnimator;
    private ValueAnimator ramAnimator;

    /**
     * Same clamp, 0.01 dead band, cancel and decelerating animation as setCpuProgress, driving the
     * right wing.
     */
    public void setRamProgress(float progress) {
        float clamped = Math.max(0f, Math.min(1f, progress));
        if (Math.abs(clamped - ramLoadProgress) < 0.01f) return;
        ramLoadProgress = clamped;

        if (ramAnimator != null && ramAnimator.isRunning()) {
            ramAnimator.cancel();
        }

        ramAnimator = ValueAnimator.ofFloat(animRamProgress, ramLoadProgress);
        ramAnimator.setDuration(400);
        ramAnimator.setInterpolator(new DecelerateInterpolator());
        ramAnimator.addUpdateListener(animation -> {
            animRamProgress = (float) animation.getAnimatedValue();
            postInvalidate();
        });
        ramAnimator.start();
    }

    private void initPaints() {
        // Software rendering keeps the BlurMaskFilter on glowPaint visible, because
        // hardware-accelerated canvases do not apply mask filters on many API levels.
        setLayerType(LAYER_TYPE_SOFTWARE, null);

        // 1. Background fill
        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setStyle(Paint.Style.FILL);

        // 2. Top bridge bar
        slotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        slotPaint.setStyle(Paint.Style.FILL);

        // 3. Border stroke painter
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(currentStrokeColor);
        strokePaint.setStrokeWidth(dpToPx(1.8f));

        // 4. Outer neon bloom halo
        glowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        glowPaint.setStyle(Paint.Style.STROKE);
        glowPaint.setColor(currentAccentColor);
        glowPaint.setStrokeWidth(dpToPx(3.5f));
        // The 3.5 dp stroke blurred by 5 dp spreads a halo on both sides of the outline. onDraw
        // draws it before the 1.8 dp stroke so the sharp line sits on top.
        glowPaint.setMaskFilter(new BlurMaskFilter(dpToPx(5.0f), BlurMaskFilter.Blur.NORMAL));

        // 5. Center pillar divider
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setStyle(Paint.Style.STROKE);
        dividerPaint.setColor(currentAccentColor);
        dividerPaint.setStrokeWidth(dpToPx(1.5f));

        // 6. LED fill segments
        ledPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ledPaint.setStyle(Paint.Style.FILL);

        // 7. Text legends
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextSize(dpToPx(11f));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int w = getWidth();
        int h = getHeight();
        // Skipped before the first layout, while the size is still zero.
        if (w == 0 || h == 0) return;

        // Layout coordinates of the outline
        float basePadding = dpToPx(4f);
        // Shoulder and flat-top corners are fixed dp insets, while the slot edges are fractions of
        // the width. At w = 1080 px and density 3, the x values run 12, 165, 360, then 345.6,
        // 410.4, 669.6, 734.4, then 720, 915, 1068.
        float baseLeft1 = dpToPx(55f);  // Left shoulder x
        float baseLeft2 = dpToPx(120f); // Left end of the flat top
        float topLeft1 = w * 0.32f;     // Inner bridge top-left alignment
        float topLeft2 = w * 0.38f;     // Bridge bar inner left point

        float topRight1 = w * 0.62f;    // Bridge bar inner right point
        float topRight2 = w * 0.68f;    // Inner bridge top-right alignment
        float baseRight2 = w - dpToPx(120f);
        float baseRight1 = w - dpToPx(55f);
        float baseRight3 = w - dpToPx(4f);

        // shoulderY is measured up from the bottom and flatY down from the top, so the shoulders
        // always sit 105 dp above the bottom edge whatever the height.
        float shoulderY = h - dpToPx(105f); // Side shoulder heights
        float flatY = dpToPx(24f);           // Flat roof plane coordinate
        float barY = dpToPx(2f);             // Top bridge line

        // ── 1. Draw main unified background container ──────────────────────────
        bgPaint.setShader(new LinearGradient(
                0, 0, 0, h,
                new int[]{
                        Color.parseColor("#1B1C22"),
                        Color.parseColor("#121318"),
                        Color.parseColor("#090A0C")
                },
                new float[]{0f, 0.5f, 1f},
                Shader.TileMode.CLAMP
        ));

        Path majorPath = new Path();
        majorPath.moveTo(basePadding, h);               // Flush bottom-left node
        majorPath.lineTo(baseLeft1, shoulderY);         // Sloped side boundary
        majorPath.lineTo(baseLeft2, flatY);             // Intersect shoulder peak
        majorPath.lineTo(topLeft1, flatY);              // Flat tableland left split
        majorPath.lineTo(topLeft2, barY);               // Slice edge up to bridge
        majorPath.lineTo(topRight1, barY);              // Bridge across top slot
        majorPath.lineTo(topRight2, flatY);             // Slice edge back down
        majorPath.lineTo(baseRight2, flatY);            // Flat tableland right split
        majorPath.lineTo(baseRight1, shoulderY);         // Sloped side boundary
        majorPath.lineTo(baseRight3, h);               // Flush bottom-right node
        majorPath.close();

        canvas.drawPath(majorPath, bgPaint);

        // ── 2. Draw solid accent bridge slot box ───────────────────────────────
        slotPaint.setShader(new LinearGradient(
                topLeft2, 0, topRight1, 0,
                currentAccentColor, currentAccentColor,
                Shader.TileMode.CLAMP
        ));

        // A trapezoid between the bar line and the flat top, bounded by the outline's two slanted
        // cut edges. Its shader uses the accent at both ends, so the fill is one flat color.
        Path slotPath = new Path();
        slotPath.moveTo(topLeft2, barY);
        slotPath.lineTo(topRight1, barY);
        slotPath.lineTo(topRight2, flatY);
        slotPath.lineTo(topLeft1, flatY);
        slotPath.close();
        canvas.drawPath(slotPath, slotPaint);

        // ── 3. Build outline path layout ──────────────────────────────────────
        Path outlinePath = new Path();
        // Same vertices as majorPath but left open, so stroking borders the sides and top and
        // leaves the bottom edge unstroked.
        outlinePath.moveTo(basePadding, h);
        outlinePath.lineTo(baseLeft1, shoulderY);
        outlinePath.lineTo(baseLeft2, flatY);
        outlinePath.lineTo(topLeft1, flatY);
        outlinePath.lineTo(topLeft2, barY);
        outlinePath.lineTo(topRight1, barY);
        outlinePath.lineTo(topRight2, flatY);
        outlinePath.lineTo(baseRight2, flatY);
        outlinePath.lineTo(baseRight1, shoulderY);
        outlinePath.lineTo(baseRight3, h);

        // Draw outer soft bloom aura
        canvas.drawPath(outlinePath, glowPaint);
        // Draw crisp inner solid wireframe border
        canvas.drawPath(outlinePath, strokePaint);

        // ── 4. Interior roof divider pillars ───────────────────
        // Divider on left cabinet
        float divLeftInner = w * 0.37f;
        // Runs from 0.37 w on the flat top down to 0.38 w at the bottom (399.6 to 410.4 px at w =
        // 1080). The right divider mirrors it, going from 0.63 w to 0.62 w.
        canvas.drawLine(divLeftInner, flatY, topLeft2, h, dividerPaint);

        // Divider on right cabinet
        float divRightInner = w * 0.63f;
        canvas.drawLine(divRightInner, flatY, topRight1, h, dividerPaint);

        // ── 5. Build step-terraced LED Wings ──────────────────
        // Left Wing: CPU segments run from the bottom-left corner up to the shoulder
        drawCornerLedWingLeft(canvas, h, basePadding, baseLeft1, shoulderY, animCpuProgress);

        // Right Wing: RAM segments run from the bottom-right corner up to the shoulder
        drawCornerLedWingRight(canvas, w, h, baseRight3, baseRight1, shoulderY, animRamProgress);

        // ── 6. Overlay text labels clean inline ──────────────────────────────
        textPaint.setColor(currentAccentColor);

        // CPU label near the bottom-left corner
        textPaint.setTextAlign(Paint.Align.LEFT);
        // Inset 40 dp from the left and 14 dp above the bottom. RAM uses right alignment at the
        // same inset from the right edge, so the two labels mirror each other.
        canvas.drawText("CPU", dpToPx(40f), h - dpToPx(14f), textPaint);

        // RAM label near the bottom-right corner
        textPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText("RAM", w - dpToPx(40f), h - dpToPx(14f), textPaint);
    }

    /**
     * Places eight parallelograms along the line from (bottomX, h) up to the shoulder, each
     * widened 16 dp to the right. Each block covers 0.85 of its 1/8 slice of that line, which
     * leaves a small gap before the next. Block i lights once progress reaches (i + 1)/8, so 0.6
     * lights the first four (thresholds 0.125 to 0.5) and 1.0 lights all eight.
     */
    private void drawCornerLedWingLeft(Canvas canvas, int h, float bottomX, float shoulderX, float shoulderY, float progress) {
        int segments = 8;
        float lengthStretch = dpToPx(16f);
        float bottomY = h;

        for (int i = 0; i < segments; i++) {
            float percentPos1 = (float) i / segments;
            float percentPos2 = (i + 0.85f) / segments;

            float x1 = bottomX + (shoulderX - bottomX) * percentPos1;
            float y1 = bottomY + (shoulderY - bottomY) * percentPos1;
            float x2 = bottomX + (shoulderX - bottomX) * percentPos2;
            float y2 = bottomY + (shoulderY - bottomY) * percentPos2;

            Path block = new Path();
            block.moveTo(x1, y1);
            block.lineTo(x2, y2);
            block.lineTo(x2 + lengthStretch, y2);
            block.lineTo(x1 + lengthStretch, y1);
            block.close();

            // The color comes from the block's own threshold, not from progress. Thresholds 0.125
            // and 0.25 are white, 0.375 to 0.625 take the accent, and 0.75 to 1.0 take the third
            // color, so the wing fills in bands. Unlit blocks are still drawn in a fixed color so
            // the empty track stays visible.
            float threshold = (float) (i + 1) / segments;
            if (progress >= threshold) {
                if (threshold <= 0.35f) {
                    ledPaint.setColor(Color.parseColor("#FFFFFF"));
                } else if (threshold <= 0.70f) {
                    ledPaint.setColor(currentAccentColor);
                } else {
                    ledPaint.setColor(Color.parseColor("#FF1744"));
                }
            } else {
                ledPaint.setColor(Color.parseColor("#15161A"));
            }
            canvas.drawPath(block, ledPaint);
        }
    }

    /**
     * Mirror of drawCornerLedWingLeft: starts at the bottom-right corner and widens each block 16
     * dp to the left, with identical thresholds and band colors.
     */
    private void drawCornerLedWingRight(Canvas canvas, int w, int h, float bottomX, float shoulderX, float shoulderY, float progress) {
        int segments = 8;
        float lengthStretch = dpToPx(16f);
        float bottomY = h;

        for (int i = 0; i < segments; i++) {
            float percentPos1 = (float) i / segments;
            float percentPos2 = (i + 0.85f) / segments;

            float x1 = bottomX + (shoulderX - bottomX) * percentPos1;
            float y1 = bottomY + (shoulderY - bottomY) * percentPos1;
            float x2 = bottomX + (shoulderX - bottomX) * percentPos2;
            float y2 = bottomY + (shoulderY - bottomY) * percentPos2;

            Path block = new Path();
            block.moveTo(x1, y1);
            block.lineTo(x2, y2);
            block.lineTo(x2 - lengthStretch, y2);
            block.lineTo(x1 - lengthStretch, y1);
            block.close();

            float threshold = (float) (i + 1) / segments;
            if (progress >= threshold) {
                if (threshold <= 0.35f) {
                    ledPaint.setColor(Color.parseColor("#FFFFFF"));
                } else if (threshold <= 0.70f) {
                    ledPaint.setColor(currentAccentColor);
                } else {
                    ledPaint.setColor(Color.parseColor("#FF1744"));
                }
            } else {
                ledPaint.setColor(Color.parseColor("#15161A"));
            }
            canvas.drawPath(block, ledPaint);
        }
    }
}
