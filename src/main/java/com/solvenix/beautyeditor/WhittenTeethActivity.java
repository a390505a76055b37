/*
 * Teeth whitening tool. The mask is the mouth opening, and targets builds a grey for each pixel
 * from that pixel's own brightness. ToolActivity's blend therefore lightens and desaturates the
 * teeth without a swatch colour.
 */
package com.solvenix.beautyeditor;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;

/**
 * Whitens the teeth, inside the inner lips, by the chosen strength.
 */
public class WhittenTeethActivity extends ToolActivity
{
	private int WHITTEN_RESULT_CODE = 500;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		onCreate(savedInstanceState, 0, WHITTEN_RESULT_CODE);
	}

	@Override
	protected void drawMask(Canvas canvas, Paint paint)
	{
		canvas.drawPath(path(INNER_LIPS), paint);
	}

	/**
	 * Each pixel moves toward a grey as light as its brightest channel and a third of the way
	 * on to white: lighter, and its yellow gone.
	 */
	@Override
	protected int[] targets(int[] pixels, int width, int height)
	{
		int[] target = new int[pixels.length];
		for (int i = 0; i < pixels.length; i++)
		{
			int light = Math.max((pixels[i] >> 16) & 0xff,
					Math.max((pixels[i] >> 8) & 0xff, pixels[i] & 0xff));
			// Integer division: 230 gains 25 / 3 = 8, giving 238, while 255 stays 255.
			light += (255 - light) / 3;
			// The target is made opaque, but mix keeps each pixel's own alpha anyway.
			target[i] = 0xff000000 | light << 16 | light << 8 | light;
		}
		return target;
	}
}
