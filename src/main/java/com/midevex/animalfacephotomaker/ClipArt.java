/*
 * Shows one bitmap inside an inflated frame with delete, rotate and scale handles, and lets the
 * user move, resize, turn and remove it inside a parent RelativeLayout. Dragging the view itself
 * changes its left and top margins. Dragging the scale handle recomputes width, height and margins
 * from the size and margins saved at touch-down. Dragging the rotate handle sets the rotation from
 * the angle swept around the view's center. Each gesture stores its reference values in the shared
 * touchOffset, center and start fields on ACTION_DOWN and reads them on ACTION_MOVE. The handle
 * and image views are static; disableAll and visiball hide or show them, and setColor tints the
 * bitmap with a color matrix.
 */
package com.midevex.animalfacephotomaker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

@SuppressLint({ "ViewConstructor", "ClickableViewAccessibility" })
public class ClipArt extends RelativeLayout {
	
	
	public LayoutInflater inflater;
	Context context;
	RelativeLayout container;
	RelativeLayout.LayoutParams layoutParams;
	// When true, the drag, scale, rotate and delete handlers change nothing, though touching the
	// view still shows its handles.
	boolean freeze=false;
	// used for scaling and rotating
	int touchOffsetX,touchOffsetY;
	// Size of the view at the scale handle's ACTION_DOWN. Each move computes the new size from
	// these values rather than from the current size, so a resize never compounds on itself.
	int baseWidth, baseHeight;
	// Center of the view in parent coordinates, saved when a rotation starts.
	int centerX, centerY;
	// Rotation in degrees at the rotate handle's ACTION_DOWN; the swept angle is added to it.
	float startRotation;
	float scale=1;
	int screenWidth,screenHeight;

	// store left & top of container layout on ScaleButton start drag
	// because we will translate relative left and top with our absolute
	// touchOffset
	// so we need a reference left and top as container scale
	// as if we use leftMargin directly, when scaling left and top will change
	// before we need to translate them with our fixed absolute touch point
	int startLeft, startTop;
	RelativeLayout parentLayout;
	
	Bitmap bitmap;
	static ImageButton deleteButton,rotateButton,scaleButton;
    static ImageView clipArtImage,imageFrame;
	public ClipArt(final Context context, Bitmap bmp) {
		super(context);
		DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
		screenWidth = displayMetrics.widthPixels;
		screenHeight=displayMetrics.heightPixels;
		this.context = context;
		container = this;
		touchOffsetX=touchOffsetY=centerX=centerY=0;
		
		bitmap=bmp;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.clipart, this, true);
		
		deleteButton=(ImageButton) findViewById(R.id.del);
		rotateButton=(ImageButton) findViewById(R.id.rotate);
		scaleButton=(ImageButton) findViewById(R.id.sacle);
		imageFrame=(ImageView)findViewById(R.id.image);
		// Each handle is a square one twelfth of the screen height, e.g. 160 px on a 1920 px tall
		// screen.
		deleteButton.getLayoutParams().height=screenHeight/12;
		deleteButton.getLayoutParams().width=screenHeight/12;
		rotateButton.getLayoutParams().height=screenHeight/12;
		rotateButton.getLayoutParams().width=screenHeight/12;
		scaleButton.getLayoutParams().height=screenHeight/12;
		scaleButton.getLayoutParams().width=screenHeight/12;
		
		// The initial size is half the screen width by a third of it, e.g. 540 by 360 on a 1080 px
		// wide screen. Margins start at zero, so the view first sits at the parent's top left
		// corner.
		layoutParams = new RelativeLayout.LayoutParams((int) (screenWidth/2f), (int) (screenWidth/3f));
		container.setLayoutParams(layoutParams);
		
		clipArtImage = (ImageView) findViewById(R.id.clipart);
		clipArtImage.setImageBitmap(bitmap);
		// The tag stays 0 until setColor stores a color in it.
		clipArtImage.setTag(0);
		
		// drag the clip art to translate it
		setOnTouchListener(new View.OnTouchListener() {
			
			final GestureDetector gestureDetector =
		            new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
		                @Override
		                public boolean onDoubleTap(MotionEvent e) {
		                	return false;
		                }
		            });
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Runs on every touch event, frozen or not: other editing options are turned off
				// and this view's handles are shown.
				EditActivity.disableall3();
				EditActivity.disableAllOption();
				visiball();
				if(freeze==false)
				{
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						container.invalidate();
						gestureDetector.onTouchEvent(event);
						container.bringToFront();
						container.performClick();
						// Offset from the finger to the view's top left corner. Because raw screen
						// coordinates are used, the offset also absorbs the parent's screen
						// position, so the view keeps the same grip point while it moves.
						touchOffsetX = (int) (event.getRawX() - layoutParams.leftMargin);
						touchOffsetY = (int) (event.getRawY() - layoutParams.topMargin);
						break;
					case MotionEvent.ACTION_MOVE:
						int newleftMargin = (int) event.getRawX();
						int newtopMargin = (int) event.getRawY();
						parentLayout = (RelativeLayout) getParent();
						// These bounds keep at least a third of the view inside the parent. For a
						// 300 px wide view in a 1080 px parent, the new left margin must lie
						// strictly between -200 and 980; otherwise that axis keeps its old margin.
						int leftBorder = -(container.getWidth() * 2 / 3);
						int topBorder = -(container.getHeight() * 2 / 3);
						int rightBorder = parentLayout.getWidth() - container.getWidth() / 3;
						int bottomBorder = parentLayout.getHeight() - container.getHeight() / 3;

						if (newleftMargin - touchOffsetX > leftBorder && newleftMargin - touchOffsetX < rightBorder)
							layoutParams.leftMargin = newleftMargin - touchOffsetX;

						if (newtopMargin - touchOffsetY > topBorder && newtopMargin - touchOffsetY < bottomBorder)
							layoutParams.topMargin = newtopMargin - touchOffsetY;

						// Large negative right and bottom margins stop RelativeLayout from
						// shrinking the view when it is pushed past the parent's right or bottom
						// edge.
						layoutParams.rightMargin = -9999999;
						layoutParams.bottomMargin = -9999999;
						container.setLayoutParams(layoutParams);
						break;
					}
				}
				return true;
			}
		});
		
		// scaleButton drag event
		scaleButton.setOnTouchListener(new View.OnTouchListener() {
			
			
			@SuppressLint("NewApi")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(freeze==false)
				{
					int action = event.getAction();
					int x = (int) event.getRawX();
					int y = (int) event.getRawY();
					layoutParams = (RelativeLayout.LayoutParams) container.getLayoutParams();

					switch (action) {

					case MotionEvent.ACTION_DOWN:
						container.invalidate();

						// Raw touch point at the start of the resize; each move is measured from
						// it.
						touchOffsetX = x;
						touchOffsetY = y;

						// get container layout original bound
						baseWidth = container.getWidth();
						baseHeight = container.getHeight();

						// get current layout screen position
						int[] containerLocation = new int[2];
						container.getLocationOnScreen(containerLocation);

						// store left and top relative to parent
						// NOT screen location
						// as will need to take away from touchOffset
						// which is absolute
						startLeft = layoutParams.leftMargin;
						startTop = layoutParams.topMargin;

						break;
					case MotionEvent.ACTION_MOVE:
						// direction of the drag in degrees, 0..360
						float angle = (float) Math.toDegrees(Math.atan2(y - touchOffsetY, x
								- touchOffsetX));
						if (angle < 0) {
							angle += 360f;
						}
						int deltaX = x - touchOffsetX;
						int deltaY = y - touchOffsetY;

						// resize along the view's rotated axes
						double currRad = Math.toRadians(angle
								- container.getRotation());

						// The drag vector is projected onto the view's own axes by subtracting its
						// rotation. At rotation 0, dragging 50 px right gives newDX 50 and newDY
						// 0. At rotation 90, the same drag gives newDX 0 and newDY -50.
						int newDX = (int) (Math.sqrt(deltaX * deltaX + deltaY
								* deltaY) * Math.cos(currRad));
						int newDY = (int) (Math.sqrt(deltaX * deltaX + deltaY
								* deltaY) * Math.sin(currRad));
						// Both sides move, so the size changes by twice the projected drag and the
						// margin shifts by newDX to keep the center fixed. For example, base width
						// 300 and newDX 50 give width 400 and left margin startLeft - 50.
						int resizeWidth = newDX*2+baseWidth;
						int resizeHeight = newDY*2+baseHeight;
						// Each axis is updated only while its new size stays above 150 px. Below
						// that, it keeps its last size and margin while the other axis can still
						// change.
						if (resizeWidth > 150) {
							layoutParams.width = resizeWidth;
							
							layoutParams.leftMargin = startLeft - newDX;
						}
						if (resizeHeight > 150) {
							layoutParams.height = resizeHeight;
							layoutParams.topMargin = startTop - newDY;
						}
						
						container.setLayoutParams(layoutParams);					

						// Fires any long-click listener after each resize step.
						container.performLongClick();
						break;

					case MotionEvent.ACTION_UP:
						// Lifting the finger hides the handles.
						disableAll();
						break;
					}
					return true;
				}
				// Reached only when frozen, so this returns true and the event is still consumed.
				return freeze;
			}
		});

		// rotation
		rotateButton.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("NewApi") 
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(freeze==false)
				{
					layoutParams = (RelativeLayout.LayoutParams) container
							.getLayoutParams();
					int xTouch, yTouch;
					parentLayout = (RelativeLayout) getParent();
					int[] parentLocation = new int[2];
					parentLayout.getLocationOnScreen(parentLocation);
					xTouch = (int) event.getRawX() - parentLocation[0];
					yTouch = (int) event.getRawY() - parentLocation[1];

					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN: {
						container.invalidate();

						startRotation = container.getRotation();

						// all touch events are related to parent, so we need to
						// change base point x,y to parent
						// view as our rotation is around the center point of
						// our view, so we also need to take center
						// into account
						centerX = layoutParams.leftMargin + getWidth() / 2;
						centerY = layoutParams.topMargin + getHeight() / 2;

						// reset initial touch point x,y
						touchOffsetX = xTouch - centerX;
						// Vector from the center to the touch. Its y is flipped so that it points
						// up, as the atan2 calls below expect.
						touchOffsetY = centerY - yTouch;
						break;
					}

					case MotionEvent.ACTION_MOVE:

						/*
						 * calculate the angle using center point as reference
						 */
						double startRad = Math.atan2(touchOffsetY,
								touchOffsetX);
						double endRad = Math.atan2(centerY - yTouch,
								xTouch - centerX);

						// Start angle minus current angle makes clockwise turns on screen
						// positive, matching setRotation. A touch right of center moved to
						// directly below gives 0 - (-90) = 90 degrees. The cast drops fractional
						// degrees, and negative results are moved into 0..359.
						int angle = (int) (Math.toDegrees(startRad)
								- Math.toDegrees(endRad));

						if (angle < 0) {
							angle += 360;
						}

						// Before Honeycomb, an animation that stays applied after it ends draws
						// the rotation. It starts from 0 each time, so its end angle is the full
						// rotation.
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
							RotateAnimation ra = new RotateAnimation(
									0,
									(startRotation + angle) % 360);

							ra.setDuration(100);
							ra.setFillAfter(true);
							container.startAnimation(ra);
						} else {
							// The modulo keeps the sum below 360 as long as the starting rotation
							// is below 360.
							container.setRotation((startRotation + angle) % 360);

						}
						break;
					case MotionEvent.ACTION_UP:
						disableAll();
						break;
					}
					return true;
				}
				return freeze;
			}

		});
		
		deleteButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!freeze)
				{
					parentLayout = (RelativeLayout) getParent();
					// The parent's click handler runs before this view is removed from it.
					parentLayout.performClick();
					parentLayout.removeView(container);
				}
				
			}
		});
		
	}
	
	// Hides the three handles and the frame, leaving only the image; visiball reverses it.
	public static void disableAll() {

		deleteButton.setVisibility(View.INVISIBLE);
		rotateButton.setVisibility(View.INVISIBLE);
		scaleButton.setVisibility(View.INVISIBLE);
		imageFrame.setVisibility(View.INVISIBLE);
	}
	public ImageView getImageView() {
		return clipArtImage;

	}
	@SuppressLint("NewApi") 
	public float getOpacity() {

		// Alpha of the image view, from 0 (transparent) to 1.
		return clipArtImage.getAlpha();
	}
	public void setColor(int color) {
		
		// Any earlier filter is cleared before the new one is set.
		clipArtImage.getDrawable().setColorFilter(null);
		// Each output channel is the average of the pixel's red, green and blue (weights 0.33)
		// plus the chosen color's channel, and alpha passes through unchanged. A gray pixel of 90
		// with color red 100, green 0, blue 0 becomes about 189, 89, 89.
		ColorMatrixColorFilter cmcf = new ColorMatrixColorFilter(new float[] {
				0.33f, 0.33f, 0.33f, 0, Color.red(color), 0.33f, 0.33f, 0.33f,
				0, Color.green(color), 0.33f, 0.33f, 0.33f, 0,
				Color.blue(color), 0, 0, 0, 1, 0 });

		clipArtImage.getDrawable().setColorFilter(cmcf);
		// The color is kept as the image's tag so it can be read back later.
		clipArtImage.setTag(color);
		container.performLongClick();
		
	}

	
	public void setFreeze(boolean freeze) {
		this.freeze = freeze;
		
	}
	public void visiball() {
		deleteButton.setVisibility(View.VISIBLE);
		rotateButton.setVisibility(View.VISIBLE);
		scaleButton.setVisibility(View.VISIBLE);
		imageFrame.setVisibility(View.VISIBLE);
		
	}
	
	
	

}
