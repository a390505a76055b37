/*
 * The radius is half the shorter side: a 100x60 view gets a centred circle of radius 30 touching
 * its top and bottom. After changing paint, a caller must invalidate the view to redraw it.
 */
package com.solvenix.beautylib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A filled circle as large as the view; its colour is set through paint.
 */
public class CircleView extends View
{
	public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CircleView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f,
				Math.min(getWidth(), getHeight()) / 2f, paint);
	}
}
