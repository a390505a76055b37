/*
 * Runs each editing tool from the editor on a 320 by 320 face and compares pixels before and after
 * at points placed from FaceTuneEditor.faceLandmarks. run() stores before and after in fields for
 * the assert helpers, so it must come before at() and the asserts in each test, and it also checks
 * that the editor ends up showing the tool's result.
 */
package com.solvenix.beautyeditor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.solvenix.R;
import com.solvenix.beautylib.Landmark;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest
{
	private Bitmap before;
	private Bitmap after;

	/**
	 * The tool is opened from the editor on a face, a swatch and a strength are chosen (-1 for
	 * none), done is pressed, and its result must be what the editor then shows.
	 */
	private Activity run(int button, int swatch, int strength) throws Exception
	{
		FaceTuneEditor editor = TestSupport.openEditorOnFace(320, 320);
		// A copy, so later changes to Utils.edit_bitmap cannot alter the reference image.
		before = Utils.edit_bitmap.copy(Bitmap.Config.ARGB_8888, false);
		editor.findViewById(button).performClick();
		Intent started = shadowOf(editor).getNextStartedActivity();
		Activity tool = Robolectric.buildActivity(Class.forName(started.getComponent()
				.getClassName()).asSubclass(Activity.class), started).setup().get();
		if (swatch >= 0)
			((ViewGroup) tool.findViewById(R.id.tool_colors)).getChildAt(swatch).performClick();
		if (strength >= 0)
			((SeekBar) tool.findViewById(R.id.tool_strength)).setProgress(strength);
		tool.findViewById(R.id.tool_done).performClick();

		ShadowActivity shadow = shadowOf(tool);
		assertTrue(tool.isFinishing());
		// The tool's result intent carries a file Uri, and after is decoded from that file.
		after = BitmapFactory.decodeFile(shadow.getResultIntent().getData().getPath());
		shadowOf(editor).receiveResult(started, shadow.getResultCode(), shadow.getResultIntent());
		assertTrue(TestSupport.shown((ImageView) editor.findViewById(R.id.editor_image_view))
				.sameAs(after));
		return tool;
	}

	/** The middle of the given landmarks. */
	private static PointF at(int... landmarks)
	{
		// Each position is divided by the count before it is added, so at(2, 31) lands halfway
		// between landmarks 2 and 31, and a single index gives that landmark itself.
		PointF point = new PointF();
		for (int i : landmarks)
		{
			Landmark landmark = FaceTuneEditor.faceLandmarks.get(i);
			point.offset(landmark.getPosition().x / landmarks.length,
					landmark.getPosition().y / landmarks.length);
		}
		return point;
	}

	private static double distance(int from, int to)
	{
		// Euclidean distance in RGB: the nested hypot gives the square root of the three squared
		// channel differences.
		return Math.hypot(Color.red(from) - Color.red(to), Math.hypot(Color.green(from)
				- Color.green(to), Color.blue(from) - Color.blue(to)));
	}

	private void assertToward(int color, PointF point)
	{
		int x = (int) point.x, y = (int) point.y;
		// The pixel must move at least a quarter of the way closer: a before distance of 100 needs
		// an after distance under 75.
		assertTrue(distance(after.getPixel(x, y), color)
				< distance(before.getPixel(x, y), color) * 0.75);
	}

	private void assertKept(PointF... points)
	{
		for (PointF point : points)
			assertEquals(before.getPixel((int) point.x, (int) point.y),
					after.getPixel((int) point.x, (int) point.y));
	}

	/**
	 * A point near the top-left corner that no tool may change.
	 */
	private final PointF corner = new PointF(3, 3);

	@Test
	public void blurSmoothsTheSkinButNotTheEyes() throws Exception
	{
		assertEquals(400, shadowOf(run(R.id.layoutBlur, -1, 100)).getResultCode());
		PointF cheek = at(2, 31);
		// Roughness sums the colour distance of six neighbouring pixel pairs along the row from
		// the cheek point; blur must at least halve it.
		double roughBefore = 0, roughAfter = 0;
		for (int dx = 0; dx < 6; dx++)
		{
			int x = (int) cheek.x + dx, y = (int) cheek.y;
			roughBefore += distance(before.getPixel(x, y), before.getPixel(x + 1, y));
			roughAfter += distance(after.getPixel(x, y), after.getPixel(x + 1, y));
		}
		assertTrue(roughAfter < roughBefore / 2);
		assertKept(at(36, 39), at(51, 57), corner);
	}

	@Test
	public void lipColourTintsTheLipsWithTheChosenColour() throws Exception
	{
		assertEquals(200, shadowOf(run(R.id.layoutLips, 1, -1)).getResultCode());
		assertToward(0xFFD32F2F, at(51, 62));
		assertToward(0xFFD32F2F, at(57, 66));
		assertKept(at(62, 66), at(30), corner);
	}

	@Test
	public void blushColoursBothCheeks() throws Exception
	{
		run(R.id.layoutBlush, -1, 100);
		assertToward(0xFFF06292, at(2, 31));
		assertToward(0xFFF06292, at(14, 35));
		assertKept(at(30), at(51, 62), corner);
	}

	@Test
	public void foundationEvensTheSkinButLeavesEyesAndMouth() throws Exception
	{
		run(R.id.layoutFoundation, 2, -1);
		assertToward(0xFFC68642, at(2, 31));
		assertToward(0xFFC68642, at(29));
		assertKept(at(36, 39), at(42, 45), at(51, 62), corner);
	}

	@Test
	public void eyeColourTintsTheIrises() throws Exception
	{
		assertEquals(100, shadowOf(run(R.id.layoutEyes, 0, -1)).getResultCode());
		assertToward(0xFF1E88E5, at(36, 39));
		assertToward(0xFF1E88E5, at(42, 45));
		assertKept(at(27), at(17, 36), corner);
	}

	@Test
	public void teethWhiteningLightensAndDeyellowsInsideTheLips() throws Exception
	{
		assertEquals(500, shadowOf(run(R.id.layoutWhitten, -1, 80)).getResultCode());
		PointF teeth = at(62, 66);
		int from = before.getPixel((int) teeth.x, (int) teeth.y);
		int to = after.getPixel((int) teeth.x, (int) teeth.y);
		// Brighter means a larger channel sum; less yellow means blue gains on red.
		assertTrue(Color.red(to) + Color.green(to) + Color.blue(to)
				> Color.red(from) + Color.green(from) + Color.blue(from));
		assertTrue(Color.blue(to) - Color.red(to) > Color.blue(from) - Color.red(from));
		assertKept(at(51, 62), corner);
	}

	@Test
	public void withoutAFaceTheImageStays() throws Exception
	{
		Bitmap face = TestSupport.face(64, 64);
		File file = TestSupport.save(face, File.createTempFile("face", ".png"));
		// Emptying the static landmark list directly, with no editor, makes the tool start without
		// a face.
		FaceTuneEditor.faceLandmarks = new ArrayList<>();
		Activity tool = Robolectric.buildActivity(BlurActivity.class,
				new Intent().putExtra("imagePath", file.getPath())).setup().get();
		assertEquals("No face found", ShadowToast.getTextOfLatestToast());
		// PNG is lossless, so the shown image must equal the generated face pixel for pixel.
		assertTrue(TestSupport.shown((ImageView) tool.findViewById(R.id.tool_image)).sameAs(face));
	}
}
