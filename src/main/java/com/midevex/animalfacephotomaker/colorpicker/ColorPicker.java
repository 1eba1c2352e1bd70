/*
 * Custom view that draws and edits an HSV color. A central disc picks hue by angle and saturation
 * by distance from the center. A surrounding ring shows the current color on its left half and
 * shows and sets value on its right half. onSizeChanged derives the radii, hue bitmap and ring
 * paths from the width, which onMeasure keeps equal to the height, and onDraw relies on all of
 * them. Touches write into hsvColor and trigger a redraw, and instance state carries that array
 * through a Bundle.
 */
package com.midevex.animalfacephotomaker.colorpicker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.MotionEvent;
import android.view.View;

public class ColorPicker extends View {

	private final int defaultStrokeWidth = 2;
	private final int defaultPadding = 5;
	private final int defaultRadiusDp = 10;
	private final int defaultDivisor = 4;

	private int padding;
	private int innerRadius;
	private int outerRadius;
	private int centerRadius;
	private int selectorSize;
	private int triangleSize;
	private int ringWidth;

	private Bitmap hueBitmap;

	/**
	 * Hue is in degrees, and saturation and value are in 0 to 1. The start values of hue 0,
	 * saturation 0 and value 1 give white.
	 */
	private float[] hsvColor = { 0f, 0f, 1f };

	private Paint rightRingPaint, leftRingPaint, huePaint;
	private Paint selectorStrokePaint, linePaint, trianglePaint;

	private Matrix rotationMatrix;
	private Path leftRingPath, rightRingPath, trianglePath;

	private RectF outerRect, innerRect, selectorRect;

	public ColorPicker(final Context context) {
		super(context);
		initPaints();
	}

	private Bitmap createHueBitmap(final int width, final int height) {
		Bitmap colorBitmap = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		// Twelve hues 30 degrees apart starting at 180, plus a thirteenth stop equal to the first
		// so the sweep closes without a seam.
		int[] colors = new int[13];
		float[] hsv = { 0, 1, 1 };
		for (int i = 0; i < colors.length; i++) {
			hsv[0] = (i * 30 + 180) % 360;
			colors[i] = Color.HSVToColor(hsv);
		}
		colors[12] = colors[0];

		float x0, y0;
		x0 = width / 2;
		y0 = height / 2;
		SweepGradient sweepGradient = new SweepGradient(x0, y0, colors, null);
		// The radial gradient is the source in SRC_OVER, so it lies over the sweep and fades
		// saturation to zero at the center.
		RadialGradient radialGradient = new RadialGradient(x0, y0,
				centerRadius, Color.WHITE, 0x00FFFFFF, Shader.TileMode.CLAMP);
		ComposeShader composeShader = new ComposeShader(sweepGradient,
				radialGradient, PorterDuff.Mode.SRC_OVER);
		huePaint.setShader(composeShader);
		Canvas canvas = new Canvas(colorBitmap);
		canvas.drawCircle(x0, y0, centerRadius, huePaint);
		return colorBitmap;
	}

	private void initPaints() {
		selectorStrokePaint = new Paint();
		selectorStrokePaint.setStyle(Paint.Style.STROKE);
		selectorStrokePaint.setStrokeWidth(defaultStrokeWidth);
		selectorStrokePaint.setARGB(128, 0, 0, 0);

		linePaint = new Paint();
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeWidth(defaultStrokeWidth);

		trianglePaint = new Paint();

		huePaint = new Paint();
		huePaint.setAntiAlias(true);
		huePaint.setDither(true);

		rightRingPaint = new Paint();
		rightRingPaint.setAntiAlias(true);
		rightRingPaint.setDither(true);

		leftRingPaint = new Paint();
		leftRingPaint.setAntiAlias(true);

		leftRingPath = new Path();
		rightRingPath = new Path();
		trianglePath = new Path();

		outerRect = new RectF();
		innerRect = new RectF();
		selectorRect = new RectF();
	}

	/**
	 * The tip touches the outer ring edge at the value angle, and the base corners sit
	 * triangleSize further out. The shape is filled with the current color, then outlined in black
	 * with round joins.
	 */
	private void drawTriangle(final Canvas canvas) {

		int x0, y0;
		x0 = getWidth() / 2;
		y0 = getHeight() / 2;

		// Value 0 maps to -pi/2 (the top), 0.5 to the right and 1 to the bottom, the same mapping
		// onTouchEvent uses to read value.
		double rad = (hsvColor[2] - 0.5f) * Math.PI;

		// half the angular width of the triangle, in radians
		double triangleRad = 0.032724923474893676;
		double left = rad + triangleRad;
		double right = rad - triangleRad;
		double centerX = Math.cos(rad) * outerRadius;
		double centerY = Math.sin(rad) * outerRadius;
		double left_x = Math.cos(left)
				* (outerRadius + triangleSize);
		double left_y = Math.sin(left)
				* (outerRadius + triangleSize);
		double right_x = Math.cos(right)
				* (outerRadius + triangleSize);
		double right_y = Math.sin(right)
				* (outerRadius + triangleSize);
		trianglePath.reset();
		trianglePath.moveTo(x0 + (float) centerX, y0 + (float) centerY);
		trianglePath.lineTo(x0 + (float) left_x, y0 + (float) left_y);
		trianglePath.lineTo(x0 + (float) right_x, y0 + (float) right_y);
		trianglePath.lineTo(x0 + (float) centerX, y0 + (float) centerY);

		trianglePaint.setColor(Color.HSVToColor(hsvColor));
		trianglePaint.setStyle(Paint.Style.FILL);

		canvas.drawPath(trianglePath, trianglePaint);

		trianglePaint.setStyle(Paint.Style.STROKE);
		trianglePaint.setStrokeJoin(Paint.Join.ROUND);
		trianglePaint.setColor(Color.BLACK);

		canvas.drawPath(trianglePath, trianglePaint);
	}

	public int getColor() {
		return Color.HSVToColor(hsvColor);
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(final Canvas canvas) {

		int x0, y0;
		x0 = getWidth() / 2;
		y0 = getHeight() / 2;

		// Draw the HUE circle.
		canvas.drawBitmap(hueBitmap, x0 - centerRadius, y0 - centerRadius,
				null);

		// Draw Hue ring
		leftRingPaint.setColor(Color.HSVToColor(hsvColor));
		canvas.drawPath(leftRingPath, leftRingPaint);

		final float[] colorsHsv = {
		hsvColor[0], hsvColor[1], 1 };

		final SweepGradient shader = new SweepGradient(x0, y0,
				new int[] { Color.BLACK, Color.HSVToColor(colorsHsv),
						Color.WHITE },
				null);
		// Rotating by 270 degrees moves the black stop to the top. Across the right half the
		// shader runs from black to the full-value color at the bottom. The white stop lands on
		// the left half, which this path does not cover.
		shader.setLocalMatrix(rotationMatrix);
		rightRingPaint.setShader(shader);
		canvas.drawPath(rightRingPath, rightRingPaint);

		// Draw the hue/saturation indicator.
		final float angle = (float) Math.toRadians(hsvColor[0]);
		// Negating cos and sin undoes the +180 added in onTouchEvent, so hue 180 puts the dot
		// right of center. Its distance from center is saturation times centerRadius.
		final double cs = -Math.cos(angle);
		final double sn = -Math.sin(angle);
		final int satValX = (int) (cs * hsvColor[1] * centerRadius);
		final int satValY = (int) (sn * hsvColor[1] * centerRadius);
		// This is used as the dot's diameter, 7.5% of centerRadius, and the half offsets center
		// it. With centerRadius 145 it is about 10.9 px.
		final float selectorRadius = centerRadius * 0.075f;
		final float indicatorX = (int) (x0 + satValX - (selectorRadius / 2f));
		final float indicatorY = (int) (y0 + satValY - (selectorRadius / 2f));
		selectorRect.set(indicatorX, indicatorY, indicatorX
				+ selectorRadius, indicatorY + selectorRadius);
		canvas.drawOval(selectorRect, selectorStrokePaint);
		// Draw the line indicator.
		float color = 1f - hsvColor[2];
		linePaint.setColor(Color.HSVToColor(new float[] { 0, 0, color }));
		double rad = (hsvColor[2] - 0.5f) * Math.PI;
		final float radCos = (float) Math.cos(rad);
		final float radSin = (float) Math.sin(rad);
		final float startX = x0 + (innerRadius * radCos);
		final float startY = y0 + (innerRadius * radSin);
		final float stopX = x0 + (outerRadius * radCos);
		final float stopY = y0 + (outerRadius * radSin);
		canvas.drawLine(startX, startY, stopX, stopY, linePaint);
		// Draw the indicator triangle
		if (triangleSize > 0) {
			drawTriangle(canvas);
		}
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec,
			final int heightMeasureSpec) {

		final int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
		final int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);

		// Spec modes are ignored and the smaller size is taken, which keeps the view square.
		final int size = Math.min(measuredWidth, measuredHeight);
		setMeasuredDimension(size, size);
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		if (state instanceof Bundle) {
			final Bundle bundle = (Bundle) state;
			// The saved array replaces hsvColor. The View's own state is unwrapped from the super
			// key before being passed up, because View expects its own state object.
			hsvColor = bundle.getFloatArray("color");
			state = bundle.getParcelable("super");
		}
		super.onRestoreInstanceState(state);
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		Bundle bundle = new Bundle();
		bundle.putFloatArray("color", hsvColor);
		bundle.putParcelable("super", super.onSaveInstanceState());
		return bundle;
	}

	@Override
	protected void onSizeChanged(final int w, final int h, final int oldw,
			final int oldh) {
		final int x0 = w / 2;
		final int y0 = h / 2;
		// Every size scales with w. For w = 500 this gives selector 25, padding 10, triangle 20
		// and ring 50, hence outer 220, inner 170, center 145 and a 290 px hue bitmap.
		selectorSize = 5 * w / 100;
		padding = 2 * w / 100;
		triangleSize = 4 * w / 100;
		ringWidth = 10 * w / 100;
		outerRadius = x0 - padding - triangleSize;
		innerRadius = outerRadius - ringWidth;
		centerRadius = innerRadius - selectorSize;
		outerRect.set(x0 - outerRadius, y0 - outerRadius,
				x0 + outerRadius, y0 + outerRadius);
		innerRect.set(x0 - innerRadius, y0 - innerRadius,
				x0 + innerRadius, y0 + innerRadius);
		hueBitmap = createHueBitmap(centerRadius * 2, centerRadius * 2);
		rotationMatrix = new Matrix();
		rotationMatrix.preRotate(270f, x0, y0);
		leftRingPath.reset();
		rightRingPath.reset();
		// Each half ring runs along the outer arc from top to bottom, then back up the inner arc.
		// The left path sweeps through 180 degrees and the right path through 0.
		leftRingPath.arcTo(outerRect, 270f, -180f);
		leftRingPath.arcTo(innerRect, 90f, 180f);
		rightRingPath.arcTo(outerRect, 270f, 180f);
		rightRingPath.arcTo(innerRect, 90f, -180f);
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		switch (event.getAction()) {
		// DOWN and MOVE both edit the color, so dragging updates it continuously. Returning true
		// on DOWN keeps the MOVE events coming.
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			final int x0 = getWidth() / 2;
			final int y0 = getHeight() / 2;
			final int touchX = (int) event.getX();
			final int touchY = (int) event.getY();
			final int x = touchX - x0;
			final int y = touchY - y0;
			final double touchRad = Math.sqrt(x * x + y * y);
			if (touchRad <= centerRadius) {
				// atan2 gives -180 to 180, and adding 180 shifts that to 0 to 360. A touch
				// straight above center has atan2 -90, which gives hue 90.
				hsvColor[0] = (float) (Math.toDegrees(Math.atan2(y, x)) + 180f);
				hsvColor[1] = Math.max(0f,
						Math.min(1f, (float) (touchRad / centerRadius)));
			} else if (touchX >= getWidth() / 2) {
				if (touchRad >= innerRadius) {
					// On the right half atan2 lies between -pi/2 and pi/2. This gives 0 at the
					// top, 0.5 level with the center and 1 at the bottom.
					hsvColor[2] = (float) Math.max(0.0,
							Math.min(1.0, ((Math.atan2(y, x) / Math.PI) + 0.5)));
				} else {
					return true;
				}
			} else {
				return true;
			}
			invalidate();
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}

	/**
	 * Writes into the existing hsvColor array in place and does not call invalidate itself.
	 */
	public void setColor(int currentColor) {
		Color.colorToHSV(currentColor, hsvColor);
	}
}
