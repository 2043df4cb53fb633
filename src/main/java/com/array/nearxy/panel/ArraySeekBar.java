/*
 * Draws a flat seek bar by hand: a thin track line, a progress line up to the thumb, a bordered
 * diamond thumb, and an optional tinted icon centred in it. The native thumb and progress drawable
 * are cleared. Touch is handled here rather than by the base class, so the listener is kept in a
 * field and its start, change and stop callbacks are fired from onTouchEvent. The colour setters
 * only store values and invalidate, and onDraw reads them on every frame.
 */
package com.array.nearxy.panel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.content.ContextCompat;

public class ArraySeekBar extends AppCompatSeekBar {
	
	private int trackColor = Color.parseColor("#40FFFFFF"); // Trace mais suave
	private int progressColor = Color.parseColor("#FF1744");
	
	private int thumbColor = Color.parseColor("#FF1744");
	private int borderColor = Color.parseColor("#FF6D00");
	/**
	 * Kept so that an icon set later through setIcon gets the current tint.
	 */
	private int currentIconTintColor = Color.WHITE;
	
	private Paint trackPaint;
	private Paint progressPaint;
	private Paint thumbPaint;
	private Paint borderPaint;
	private Drawable iconDrawable;
	
	/**
	 * Copy of the listener given to the setter; onTouchEvent calls it directly because touches
	 * never reach the base class handler.
	 */
	private OnSeekBarChangeListener mListener;
	
	public ArraySeekBar(Context context) {
		super(context);
		init();
	}
	
	public ArraySeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public ArraySeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}
	
	/**
	 * Called by every constructor; the paints are created once and reused on each draw, with only
	 * their colour set per frame.
	 */
	private void init() {
		// 1. Remove o visual nativo do sistema
		this.setThumb(null);
		// Clearing both stops the base class drawing its own thumb and bar beneath the custom
		// drawing.
		this.setProgressDrawable(null);
		
		// 2. Ajusta o padding
		this.setPadding(_dpToPx(12), 10, _dpToPx(12), 10);
		
		trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		trackPaint.setStyle(Paint.Style.STROKE);
		trackPaint.setStrokeWidth(_dpToPx(1.5f));
		trackPaint.setStrokeCap(Paint.Cap.ROUND);
		
		progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		progressPaint.setStyle(Paint.Style.STROKE);
		progressPaint.setStrokeWidth(_dpToPx(1.8f));
		progressPaint.setStrokeCap(Paint.Cap.ROUND);
		
		thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		thumbPaint.setStyle(Paint.Style.FILL);
		
		borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(_dpToPx(1f));
	}

	@Override
	public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
		super.setOnSeekBarChangeListener(l);
		this.mListener = l;
	}
	
	/**
	 * A resId of 0 leaves any earlier icon in place; SRC_IN replaces the icon's colours with the
	 * tint while keeping its alpha shape.
	 */
	public void setIcon(int resId) {
		if (resId != 0) {
			iconDrawable = ContextCompat.getDrawable(getContext(), resId);
			if (iconDrawable != null) {
				iconDrawable.setColorFilter(currentIconTintColor, PorterDuff.Mode.SRC_IN);
			}
		}
		invalidate();
	}
	
	/**
	 * One colour drives both the progress line and the thumb fill; the border keeps borderColor.
	 */
	public void setSeekBarColor(int trackColorHex, int iconTintColor) {
		this.progressColor = trackColorHex;
		this.thumbColor = trackColorHex;
		this.currentIconTintColor = iconTintColor;
		if (iconDrawable != null) {
			iconDrawable.setColorFilter(currentIconTintColor, PorterDuff.Mode.SRC_IN);
		}
		invalidate();
	}
	
	@Override
	protected synchronized void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		float centerY = height * 0.4f; 
		float startX = getPaddingLeft();
		// endX holds the track length, not an end coordinate: width 300 with 30 px padding gives
		// startX 30 and endX 240, so progress 25 of max 100 puts thumbX at 30 + 60 = 90.
		float endX = width - getPaddingRight() - startX;
		// A max of 0 gives ratio 0 instead of dividing by zero.
		float progressRatio = getMax() > 0 ? (float) getProgress() / getMax() : 0;
		float thumbX = startX + (endX * progressRatio);
		
		// 1. Desenha a trilha de fundo
		trackPaint.setColor(trackColor);
		canvas.drawLine(startX, centerY, startX + endX, centerY, trackPaint);
		
		// 2. Desenha a barra de progresso
		progressPaint.setColor(progressColor);
		// At zero progress only the background track is drawn.
		if (progressRatio > 0) {
			canvas.drawLine(startX, centerY, thumbX, centerY, progressPaint);
		}
		
		// 3. Thumb (Losango)
		float size = _dpToPx(20);
		float halfSize = size / 2;
		
		// Corners sit halfSize above, right of, below and left of the thumb centre, so the diamond
		// spans 20 dp each way.
		Path diamond = new Path();
		diamond.moveTo(thumbX, centerY - halfSize);
		diamond.lineTo(thumbX + halfSize, centerY);
		diamond.lineTo(thumbX, centerY + halfSize);
		diamond.lineTo(thumbX - halfSize, centerY);
		diamond.close();
		
		thumbPaint.setColor(thumbColor);
		canvas.drawPath(diamond, thumbPaint);
		
		// The same path is drawn again as a stroke, so the border lies on top of the fill.
		borderPaint.setColor(borderColor);
		canvas.drawPath(diamond, borderPaint);
		
		// 4. Ícone no centro
		if (iconDrawable != null) {
			int iconSize = _dpToPx(10); 
			int left = (int) (thumbX - (iconSize / 2f));
			int top = (int) (centerY - (iconSize / 2f));
			iconDrawable.setBounds(left, top, left + iconSize, top + iconSize);
			iconDrawable.draw(canvas);
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) return false;
		
		if (getParent() != null) {
			// Keeps a scrolling parent from taking over the gesture while the thumb is dragged.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (mListener != null) mListener.onStartTrackingTouch(this);
				updateProgressFromTouch(event.getX());
				break;
			case MotionEvent.ACTION_MOVE:
				updateProgressFromTouch(event.getX());
				return true; 
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (mListener != null) mListener.onStopTrackingTouch(this);
				// Runs on both up and cancel, so every finished gesture ends with a click.
				performClick(); 
				break;
		}
		return true; 
	}
	
	private void updateProgressFromTouch(float touchX) {
		float left = getPaddingLeft();
		float right = getWidth() - getPaddingRight();
		float width = right - left;
		// Before layout, or when padding fills the view, there is no track to map the touch onto.
		if (width <= 0) return;
		
		// Touches past the padding clamp to the ends: width 300 with 30 px padding gives left 30
		// and width 240, and touchX 150 becomes round(120 / 240 * 100) = 50 for max 100.
		float clampedX = Math.max(left, Math.min(touchX, right));
		int newProgress = Math.round(((clampedX - left) / width) * getMax());
		
		// The listener hears only real changes, once and with fromUser true: the base class,
		// which would report this setProgress with fromUser false, is given no listener for it.
		if (newProgress != getProgress()) {
			super.setOnSeekBarChangeListener(null);
			setProgress(newProgress);
			super.setOnSeekBarChangeListener(mListener);
			if (mListener != null) {
				mListener.onProgressChanged(this, newProgress, true);
			}
		}
		invalidate();
	}
	
	@Override
	public boolean performClick() {
		super.performClick();
		return true;
	}
	
	private int _dpToPx(float dp) {
		// The cast truncates, so fractional pixel results round down.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}
}
