/*
 * Iris tint tool. ToolActivity blends the chosen swatch colour into the masked pixels, and here
 * the mask is one disc per eye.
 */
package com.solvenix.beautyeditor;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;

import com.solvenix.R;

/**
 * Tints each iris: a disc at the eye's centre, clipped to the eye polygon.
 */
public class EyeColorActivity extends ToolActivity
{
	private int EYE_RESULT_CODE = 100;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		onCreate(savedInstanceState, R.array.eye_colors, EYE_RESULT_CODE);
	}

	@Override
	protected void drawMask(Canvas canvas, Paint paint)
	{
		iris(canvas, paint, LEFT_EYE);
		iris(canvas, paint, RIGHT_EYE);
	}

	private void iris(Canvas canvas, Paint paint, int[] eye)
	{
		float x = 0, y = 0;
		for (int i : eye)
		{
			// Dividing each coordinate before adding gives the mean of the six landmarks, which is
			// the eye's centre.
			x += points[i].x / eye.length;
			y += points[i].y / eye.length;
		}
		// Points 1 and 2 of an eye are its upper lid, 4 and 5 its lower lid; the iris is as tall
		// as the open eye.
		float radius = (points[eye[4]].y + points[eye[5]].y - points[eye[1]].y - points[eye[2]].y) / 4;
		// Worked radius: lids at y 100 and 120 give (240 - 200) / 4 = 10, a disc 20 tall. Save and
		// restore keep this eye's clip from cutting the other eye's disc.
		canvas.save();
		canvas.clipPath(path(eye));
		canvas.drawCircle(x, y, radius, paint);
		canvas.restore();
	}
}
