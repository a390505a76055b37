/*
 * Shared engine of the face tools. A subclass's onCreate calls the three-argument onCreate, which
 * builds the screen, loads the image and FaceTuneEditor's 68 landmarks, and calls apply. apply
 * rebuilds the result from the original on every swatch or strength change, using a mask drawn
 * once and cached in alpha. Subclasses shape the effect only through drawMask and targets, and
 * done saves whatever result holds.
 */
package com.solvenix.beautyeditor;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Toast;

import com.solvenix.R;
import com.solvenix.beautylib.ResizeImage;

import java.io.File;
import java.util.Arrays;

/**
 * The screen the face tools share: the current image, the colour swatches, the strength bar,
 * back and done. A tool draws its mask, where the effect goes, and gives the colours the masked
 * pixels move toward; done saves the result and returns its file Uri with the tool's code.
 */
public abstract class ToolActivity extends Activity implements OnClickListener,
		OnSeekBarChangeListener
{
	// Landmark indices in dlib's order: the face outline runs along the jaw and back over the
	// brows.
	protected static final int[] FACE = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15,
			16, 26, 25, 24, 23, 22, 21, 20, 19, 18, 17 };
	protected static final int[] LEFT_EYE = { 36, 37, 38, 39, 40, 41 };
	protected static final int[] RIGHT_EYE = { 42, 43, 44, 45, 46, 47 };
	protected static final int[] OUTER_LIPS = { 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 58, 59 };
	protected static final int[] INNER_LIPS = { 60, 61, 62, 63, 64, 65, 66, 67 };

	/**
	 * Decoded from the imagePath extra and never changed; every apply starts again from it, so
	 * effects never stack.
	 */
	protected Bitmap original;
	private Bitmap result;
	/**
	 * Mask pixels cached on the first apply; only their top (alpha) byte is read.
	 */
	private int[] alpha;
	/**
	 * The 68 landmark positions, or null when no face was found; path and every drawMask need them
	 * set.
	 */
	protected PointF[] points;
	protected int color;
	/**
	 * Seek bar progress, read as a percentage in apply.
	 */
	private int strength = 50;
	private int resultCode;
	private ImageView imageView;

	/**
	 * Called from the tool's onCreate with its colour array (0 for none, and the colour row stays
	 * empty) and the result code FaceTuneEditor matches.
	 */
	protected void onCreate(Bundle savedInstanceState, int colors, int code)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tool_activity);
		resultCode = code;
		imageView = findViewById(R.id.tool_image);
		findViewById(R.id.tool_back).setOnClickListener(this);
		findViewById(R.id.tool_done).setOnClickListener(this);
		((SeekBar) findViewById(R.id.tool_strength)).setOnSeekBarChangeListener(this);
		original = BitmapFactory.decodeFile(getIntent().getStringExtra("imagePath"));

		if (colors != 0)
		{
			TypedArray swatches = getResources().obtainTypedArray(colors);
			LinearLayout row = findViewById(R.id.tool_colors);
			for (int i = 0; i < swatches.length(); i++)
			{
				View swatch = new View(this);
				swatch.setBackgroundColor(swatches.getColor(i, 0));
				// The tag carries the colour so onClick can read it back from whichever swatch was
				// tapped.
				swatch.setTag(swatches.getColor(i, 0));
				swatch.setOnClickListener(this);
				// Zero width with weight 1 makes the swatches share the row equally.
				row.addView(swatch, new LinearLayout.LayoutParams(0,
						ViewGroup.LayoutParams.MATCH_PARENT, 1));
			}
			// The first swatch is the starting colour. With colors 0 this block never runs and
			// color stays 0, which is why those tools override targets.
			color = swatches.getColor(0, 0);
			swatches.recycle();
		}

		// The face is the one FaceTuneEditor found; without one the image stays as it is.
		if (FaceTuneEditor.faceLandmarks == null || FaceTuneEditor.faceLandmarks.size() < 68)
		{
			Toast.makeText(this, "No face found", Toast.LENGTH_SHORT).show();
		}
		else
		{
			points = new PointF[68];
			for (int i = 0; i < points.length; i++)
				points[i] = FaceTuneEditor.faceLandmarks.get(i).getPosition();
		}
		// apply runs even without a face, so the plain image is still shown.
		apply();
	}

	/**
	 * The mask is drawn clipped to the face outline; its alpha, times the strength, is how far
	 * each pixel moves toward its target.
	 */
	private void apply()
	{
		result = original;
		if (points != null)
		{
			int width = original.getWidth();
			int height = original.getHeight();
			// The mask depends only on the face, so it is drawn once, not on every change.
			if (alpha == null)
			{
				Bitmap mask = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(mask);
				// Clipping first keeps every tool's mask inside the face outline, so pixels
				// outside it never change.
				canvas.clipPath(path(FACE));
				drawMask(canvas, new Paint(Paint.ANTI_ALIAS_FLAG));
				alpha = new int[width * height];
				mask.getPixels(alpha, 0, width, 0, 0, width, height);
			}
			int[] pixels = new int[width * height];
			original.getPixels(pixels, 0, width, 0, 0, width, height);
			// targets is called on every apply, so a tool that derives its targets from the image
			// caches them itself, as BlurActivity does.
			int[] target = targets(pixels, width, height);
			for (int i = 0; i < pixels.length; i++)
			{
				// Alpha 255 at strength 50 gives 0.5, halfway to the target. Alpha 128 at strength
				// 100 gives about 0.5 too. A transparent mask pixel, or strength 0, gives 0.
				float amount = (alpha[i] >>> 24) / 255f * strength / 100f;
				// Pixels with a zero amount keep their exact value and skip the arithmetic.
				if (amount > 0)
					pixels[i] = mix(pixels[i], target[i], amount);
			}
			// A new bitmap on each call; original stays as it was.
			result = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
		}
		imageView.setImageBitmap(result);
	}

	/**
	 * Draws where the effect goes, opaque for full effect.
	 */
	protected abstract void drawMask(Canvas canvas, Paint paint);

	/**
	 * The colours the masked pixels move toward; the chosen colour unless a tool says otherwise.
	 */
	protected int[] targets(int[] pixels, int width, int height)
	{
		// One colour everywhere; the mask alone decides where it shows.
		int[] target = new int[pixels.length];
		Arrays.fill(target, color);
		return target;
	}

	/**
	 * The skin of the face: all of it but the eyes and the mouth.
	 */
	protected void drawSkin(Canvas canvas, Paint paint)
	{
		canvas.drawPath(path(FACE), paint);
		// A separate CLEAR paint erases the eyes and mouth from the face fill, so the caller's
		// paint keeps its normal mode.
		Paint clear = new Paint(Paint.ANTI_ALIAS_FLAG);
		clear.setXfermode(new PorterDuffXfermode(Mode.CLEAR));
		canvas.drawPath(path(LEFT_EYE), clear);
		canvas.drawPath(path(RIGHT_EYE), clear);
		canvas.drawPath(path(OUTER_LIPS), clear);
	}

	/**
	 * Joins the listed landmarks in order into a closed polygon; points must be non-null.
	 */
	protected Path path(int[] indices)
	{
		Path path = new Path();
		path.moveTo(points[indices[0]].x, points[indices[0]].y);
		for (int i = 1; i < indices.length; i++)
			path.lineTo(points[indices[i]].x, points[indices[i]].y);
		path.close();
		return path;
	}

	/**
	 * Blends red, green and blue linearly and keeps from's alpha, ignoring to's. Red 200 toward
	 * 100 at amount 0.25 gives 200 * 0.75 + 100 * 0.25 = 175; the int cast truncates.
	 */
	private static int mix(int from, int to, float amount)
	{
		int red = (int) (((from >> 16) & 0xff) * (1 - amount) + ((to >> 16) & 0xff) * amount);
		int green = (int) (((from >> 8) & 0xff) * (1 - amount) + ((to >> 8) & 0xff) * amount);
		int blue = (int) ((from & 0xff) * (1 - amount) + (to & 0xff) * amount);
		return (from & 0xff000000) | red << 16 | green << 8 | blue;
	}

	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.tool_back)
		{
			// Finishing without setResult leaves Android's default canceled result.
			finish();
		}
		else if (v.getId() == R.id.tool_done)
		{
			// Done saves the current result, which is the plain image when no face was found.
			String resultPath = new ResizeImage().saveBitmap(this, Utils.TEMP_FOLDER_NAME, result);
			setResult(resultCode, new Intent().setData(Uri.fromFile(new File(resultPath))));
			finish();
		}
		else
		{
			// Every other view wired to this listener is a swatch, and its tag holds its colour.
			color = (Integer) v.getTag();
			apply();
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		// Every change, whether from the user or from code, reblends the whole image.
		strength = progress;
		apply();
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar)
	{
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar)
	{
	}
}
