/*
 * Shows one bitmap inside the same inflated frame with delete, rotate and scale handles, letting
 * the user move, resize, turn and remove it inside a parent RelativeLayout. Dragging the view
 * changes its margins. The scale handle recomputes size and margins from values saved on
 * ACTION_DOWN, and the rotate handle sets the rotation from the angle swept around the view's
 * center. These gestures share the touchOffset, center and start fields. Unlike ClipArt, its
 * handle and image views belong to each instance, its sizes come from SplashScreen.screenWidth,
 * rotation always goes through setRotation, and setColor colors a text label instead of the
 * bitmap.
 */
package com.midevex.animalfacephotomaker;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ClipArt3 extends RelativeLayout {
	
	
	public LayoutInflater inflater;
	Context context;
	RelativeLayout container;
	RelativeLayout.LayoutParams layoutParams;
	/**
	 * While true, moving, resizing, rotating and deleting are ignored, but a touch still shows the
	 * handles.
	 */
	boolean freeze=false;
	// used for scaling and rotating
	int touchOffsetX,touchOffsetY;
	/**
	 * Width and height captured when a resize starts; every move measures from these.
	 */
	int startWidth, startHeight;
	/**
	 * View center relative to the parent, fixed for the length of one rotation.
	 */
	int centerX, centerY;
	/**
	 * Rotation when the rotate handle went down; the swept angle adds onto it.
	 */
	float startRotation;
	float scale=1;
	

	// store left & top of container layout on ScaleButton start drag
	// because we will translate relative left and top with our absolute
	// touchOffset
	// so we need a reference left and top as container scale
	// as if we use leftMargin directly, when scaling left and top will change
	// before we need to translate them with our fixed absolute touch point
	int startLeft, startTop;
	RelativeLayout parentLayout;
	
	Bitmap bitmap;
	ImageButton deleteButton,rotateButton,scaleButton;
    public ImageView clipArtImage;
    ImageView imageFrame;
    TextView label;
	public ClipArt3(Context context, Bitmap bmp) {
		super(context);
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
		
		// Handles are squares a tenth of the screen width, e.g. 108 px when
		// SplashScreen.screenWidth is 1080.
		deleteButton.getLayoutParams().height=SplashScreen.screenWidth/10;
		deleteButton.getLayoutParams().width=SplashScreen.screenWidth/10;
		rotateButton.getLayoutParams().height=SplashScreen.screenWidth/10;
		rotateButton.getLayoutParams().width=SplashScreen.screenWidth/10;
		scaleButton.getLayoutParams().height=SplashScreen.screenWidth/10;
		scaleButton.getLayoutParams().width=SplashScreen.screenWidth/10;
		
		// Starts as a square half the screen width, e.g. 540 by 540, at zero margins.
		layoutParams = new RelativeLayout.LayoutParams(SplashScreen.screenWidth/2, SplashScreen.screenWidth/2);
		container.setLayoutParams(layoutParams);
		
		clipArtImage = (ImageView) findViewById(R.id.clipart);
		clipArtImage.setImageBitmap(bitmap);
		clipArtImage.setTag(0);
		
		// drag the clip art to translate it
		setOnTouchListener(new View.OnTouchListener() {
			
			final GestureDetector gestureDetector =
		            new GestureDetector(ClipArt3.this.context, new GestureDetector.SimpleOnGestureListener() {
		                @Override
		                @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
						public boolean onDoubleTap(MotionEvent e) {
		                	
		                	return false;
		                }
		            });
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				 // Every touch, frozen or not, turns off other editing options before this view
				 // shows its own handles.
				 EditActivity.disableall3();
				 EditActivity.disableAllOption();
				 // ClipArt's static views are set only once a ClipArt has been built, so its
				 // handles are hidden only after that.
				 if(ClipArt.clipArtImage!=null)
					ClipArt.disableAll();
				 visiball();
				if(freeze==false)
				{
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						container.invalidate();
						gestureDetector.onTouchEvent(event);
						container.bringToFront();
						container.performClick();
						// Distance from the finger to the view's corner in raw screen pixels, kept
						// for the whole drag so the grip point does not jump.
						touchOffsetX = (int) (event.getRawX() - layoutParams.leftMargin);
						touchOffsetY = (int) (event.getRawY() - layoutParams.topMargin);
						break;
					case MotionEvent.ACTION_MOVE:
						int newleftMargin = (int) event.getRawX();
						int newtopMargin = (int) event.getRawY();
						parentLayout = (RelativeLayout) getParent();
						// A margin is accepted only if at least a third of the view stays inside
						// the parent. For a 300 px wide view in a 1080 px parent, the left margin
						// must be strictly between -200 and 980.
						int leftBorder = -(container.getWidth() * 2 / 3);
						int topBorder = -(container.getHeight() * 2 / 3);
						int rightBorder = parentLayout.getWidth() - container.getWidth() / 3;
						int bottomBorder = parentLayout.getHeight() - container.getHeight() / 3;

						if (newleftMargin - touchOffsetX > leftBorder && newleftMargin - touchOffsetX < rightBorder)
							layoutParams.leftMargin = newleftMargin - touchOffsetX;

						if (newtopMargin - touchOffsetY > topBorder && newtopMargin - touchOffsetY < bottomBorder)
							layoutParams.topMargin = newtopMargin - touchOffsetY;

						// Very negative right and bottom margins keep RelativeLayout from
						// squeezing the view at the parent's right or bottom edge.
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

						// Raw screen point where the resize began.
						touchOffsetX = x;
						touchOffsetY = y;

						// get container layout original bound
						startWidth = container.getWidth();
						startHeight = container.getHeight();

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

						// The drag length is split along the view's rotated axes. Unrotated, a 50
						// px drag straight down yields newDX 0 and newDY 50.
						int newDX = (int) (Math.sqrt(deltaX * deltaX + deltaY
								* deltaY) * Math.cos(currRad));
						int newDY = (int) (Math.sqrt(deltaX * deltaX + deltaY
								* deltaY) * Math.sin(currRad));
						// Growth is doubled and the margin moves back by the same projected
						// amount, so the center stays put. For example, height 300 with newDY 50
						// becomes 400, with top margin startTop - 50.
						int resizeWidth = newDX*2+startWidth;
						int resizeHeight = newDY*2+startHeight;
						// A side that would drop to 150 px or less is left at its previous size
						// and margin.
						if (resizeWidth > 150) {
							layoutParams.width = resizeWidth;
							layoutParams.leftMargin = startLeft - newDX;
						}
						if (resizeHeight > 150) {
							layoutParams.height = resizeHeight;
							layoutParams.topMargin = startTop - newDY;
						}
						
						container.setLayoutParams(layoutParams);					

						// Each resize step fires any long-click listener.
						container.performLongClick();
						break;

					case MotionEvent.ACTION_UP:
						disableAll();
						break;
					}
					return true;
				}
				// Only reached while frozen, so the event is consumed with true.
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
						// The y term is center minus touch, so the vector points upward for
						// touches above the center.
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

						// Subtracting the current angle from the start angle makes clockwise
						// motion positive. Moving from directly above the center to directly right
						// gives 90 - 0 = 90. Whole degrees are kept, and negatives wrap into
						// 0..359.
						int angle = (int)(Math.toDegrees(startRad)
								- Math.toDegrees(endRad));

						if (angle < 0) {
							angle += 360;
						}

							// The result stays under 360 when startRotation was under 360.
							container.setRotation((startRotation + angle) % 360);

						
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
					// The parent's click handler fires before this view is detached from it.
					parentLayout.performClick();
					parentLayout.removeView(container);
				}
				
			}
		});
		
	}
	
	/**
	 * Hides this instance's handles and frame; visiball shows them again.
	 */
	public void disableAll() {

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

		// Image alpha, between 0 and 1.
		return clipArtImage.getAlpha();
	}
	public void setColor(int color) {
		
		// The color is applied to the label's text; the bitmap is not changed.
		label.setText("vdvbdsvdv");
		label.setTextColor(color);
		
	}

	
	public void setFreeze(boolean freeze) {
		this.freeze = freeze;
		
	}
	/**
	 * Makes this instance's three handles and frame visible.
	 */
	public void visiball() {
		deleteButton.setVisibility(View.VISIBLE);
		rotateButton.setVisibility(View.VISIBLE);
		scaleButton.setVisibility(View.VISIBLE);
		imageFrame.setVisibility(View.VISIBLE);
		
	}
	
	
	

}
