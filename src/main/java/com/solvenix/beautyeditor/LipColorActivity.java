/*
 * All three effects use ToolActivity's blend toward the chosen swatch colour. The Options extra
 * picks both the swatch array and the mask drawMask draws; a missing extra, or any other value,
 * gives lips.
 */
package com.solvenix.beautyeditor;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Shader.TileMode;
import android.os.Bundle;

import com.solvenix.R;
import com.solvenix.beautyeditor.FaceTuneEditor.Options;

/**
 * Lip colour, blush and foundation, as the "isBlushChecked" extra chooses.
 */
public class LipColorActivity extends ToolActivity
{
	private int LIPS_RESULT_CODE = 200;
	private Options option;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		option = (Options) getIntent().getSerializableExtra("isBlushChecked");
		int colors = option == Options.BLUSH ? R.array.blush_colors
				: option == Options.FOUNDATION ? R.array.foundation_colors : R.array.lip_colors;
		onCreate(savedInstanceState, colors, LIPS_RESULT_CODE);
	}

	@Override
	protected void drawMask(Canvas canvas, Paint paint)
	{
		if (option == Options.BLUSH)
		{
			// Each cheek lies halfway between the jaw and the side of the nose.
			cheek(canvas, paint, points[2], points[31]);
			cheek(canvas, paint, points[14], points[35]);
		}
		else if (option == Options.FOUNDATION)
		{
			drawSkin(canvas, paint);
		}
		else
		{
			// The lips: the outer lip polygon less the inner one.
			canvas.drawPath(path(OUTER_LIPS), paint);
			// Drawing the inner polygon with CLEAR on the same paint erases the mouth opening,
			// leaving a ring of lip. apply hands each mask a new Paint, so the CLEAR mode does not
			// carry over.
			paint.setXfermode(new PorterDuffXfermode(Mode.CLEAR));
			canvas.drawPath(path(INNER_LIPS), paint);
		}
	}

	/**
	 * A round patch that fades from full at its centre to nothing at its edge.
	 */
	private void cheek(Canvas canvas, Paint paint, PointF jaw, PointF nose)
	{
		// Only the mask's alpha is read, so black fading to transparent sets how the effect falls
		// off. A jaw at (0,0) and a nose at (60,80) give centre (30,40) and radius 50, a circle
		// passing through both points.
		float x = (jaw.x + nose.x) / 2;
		float y = (jaw.y + nose.y) / 2;
		float radius = (float) Math.hypot(jaw.x - nose.x, jaw.y - nose.y) / 2;
		paint.setShader(new RadialGradient(x, y, radius, 0xff000000, 0x00000000, TileMode.CLAMP));
		canvas.drawCircle(x, y, radius, paint);
	}
}
