/*
 * Spot-editing image view built on ImageViewTouch. A caller sets the mode, brush size and tap
 * listener, receives taps in bitmap pixels, and passes its current spot lists to removeBlemish to
 * have them drawn. Touch events record the finger position for the brush circle before going on to
 * ImageViewTouch. Its gesture callbacks are overridden so that panning is blocked and taps are
 * reported only in DRAW mode.
 */
package com.solvenix.beautylib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

import java.util.ArrayList;

/**
 * In IMAGE mode it pans and pinch-zooms as ImageViewTouch does. In DRAW mode it does not pan: a
 * single tap is handed to the OnTapListener in the bitmap's pixel coordinates, and a circle of
 * the brush size follows the finger. The blemish spots are drawn over the image through the
 * image matrix, so they follow the zoom.
 */
public class ImageViewSpotSingleTap extends ImageViewTouch
{
	public enum TouchMode
	{
		IMAGE, DRAW
	}

	public interface OnTapListener
	{
		/**
		 * points holds one x, y pair in bitmap pixels; percent is the zoom scale at the moment of
		 * the tap.
		 */
		void onTap(float[] points, float percent);
	}

	private TouchMode drawMode;
	private OnTapListener tapListener;
	private int brushSize;
	/**
	 * spotPoints, spots and spotSizes are parallel lists, and onDraw reads index i of all three
	 * for one spot. The fields hold the caller's lists themselves, not copies.
	 */
	private ArrayList<Point> spotPoints;
	private ArrayList<Bitmap> spots;
	private ArrayList<Integer> spotSizes;
	private Bitmap original;
	private boolean showOriginal;
	private float fingerX, fingerY;
	private boolean fingerDown;
	private final Paint brushPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ImageViewSpotSingleTap(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		brushPaint.setStyle(Paint.Style.STROKE);
		brushPaint.setColor(Color.WHITE);
		// Views start in DRAW mode.
		setDrawMode(TouchMode.DRAW);
	}

	public void setOnTapListener(OnTapListener listener)
	{
		tapListener = listener;
	}

	public TouchMode getDrawMode()
	{
		return drawMode;
	}

	public void setDrawMode(TouchMode mode)
	{
		drawMode = mode;
		// A quick second tap in DRAW mode is another spot, not a zoom: without a double-tap
		// listener the gesture detector takes every tap as a single tap.
		mGestureDetector.setOnDoubleTapListener(mode == TouchMode.IMAGE
				? (GestureDetector.OnDoubleTapListener) mGestureListener : null);
	}

	public void setBrushSize(int size)
	{
		brushSize = size;
		invalidate();
	}

	/**
	 * The spots are drawn centred on their points at their brush sizes; once done, the brush
	 * circle is no longer shown.
	 */
	public void removeBlemish(boolean isDone, ArrayList<Path> paths, ArrayList<Point> coPoints,
			ArrayList<Bitmap> blemishSpots, ArrayList<Integer> brushSizes)
	{
		spotPoints = coPoints;
		spots = blemishSpots;
		spotSizes = brushSizes;
		if (isDone)
			fingerDown = false;
		invalidate();
	}

	/**
	 * True shows the original bitmap without spots, false the edited image with them again.
	 */
	public void isBeforeAndAfter(boolean before, Bitmap originalBitmap)
	{
		showOriginal = before;
		original = originalBitmap;
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (drawMode == TouchMode.DRAW)
		{
			fingerX = event.getX();
			fingerY = event.getY();
			// Down and move keep the brush circle showing; up or cancel hides it.
			fingerDown = event.getActionMasked() != MotionEvent.ACTION_UP
					&& event.getActionMasked() != MotionEvent.ACTION_CANCEL;
			invalidate();
		}
		// The event always reaches ImageViewTouch, so its gesture detection still runs in DRAW
		// mode.
		return super.onTouchEvent(event);
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e)
	{
		if (drawMode == TouchMode.DRAW && tapListener != null)
		{
			float[] points = { e.getX(), e.getY() };
			// Inverting the image matrix maps view pixels to bitmap pixels. At scale 2 with a
			// 10-pixel left offset, view x 110 becomes (110 - 10) / 2 = 50.
			Matrix inverse = new Matrix();
			getImageViewMatrix().invert(inverse);
			inverse.mapPoints(points);
			tapListener.onTap(points, getScale());
		}
		return super.onSingleTapUp(e);
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
	{
		// In DRAW mode the drag is refused, so the image stays still under the brush.
		return drawMode == TouchMode.IMAGE && super.onScroll(e1, e2, distanceX, distanceY);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		if (getDrawable() == null)
			return;
		canvas.save();
		// Drawing through the image matrix puts spots in bitmap pixels, so they move and scale
		// with the image.
		canvas.concat(getImageViewMatrix());
		if (showOriginal && original != null)
		{
			canvas.drawBitmap(original, 0, 0, null);
		}
		else if (spots != null)
		{
			for (int i = 0; i < spots.size(); i++)
			{
				Point point = spotPoints.get(i);
				int size = spotSizes.get(i);
				// A spot of size 25 at (100, 75) covers x 88 to 112 and y 63 to 87, twelve pixels
				// on either side of the point.
				int left = point.x - size / 2;
				int top = point.y - size / 2;
				canvas.drawBitmap(spots.get(i), null,
						new Rect(left, top, left + size, top + size), null);
			}
		}
		// Restored before the brush so the circle is drawn in view pixels under the finger. Its
		// radius is multiplied by the scale to match the spot's size on screen.
		canvas.restore();
		if (drawMode == TouchMode.DRAW && fingerDown && brushSize > 0)
		{
			canvas.drawCircle(fingerX, fingerY, brushSize * getScale() / 2f, brushPaint);
		}
	}
}
