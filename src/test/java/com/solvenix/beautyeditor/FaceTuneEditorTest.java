/*
 * Drives FaceTuneEditor under Robolectric through TestSupport: each test opens the editor on a
 * generated face image, then checks what it shows, what it writes to Utils.TEMP_FOLDER_NAME, the
 * face it finds and what its buttons start. The editor keeps its face data in static fields
 * (faceLandmarks, rect, faceRects) and the current image in Utils.edit_bitmap, so the tests read
 * those directly, and setUp must clear the temp folder first.
 */
package com.solvenix.beautyeditor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.net.Uri;
import android.widget.ImageView;

import com.solvenix.R;
import com.solvenix.beautyeditor.FaceTuneEditor.Options;
import com.solvenix.beautylib.Landmark;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FaceTuneEditorTest
{
	private final File temp = new File(Utils.TEMP_FOLDER_NAME);

	@Before
	public void setUp()
	{
		// Deleting the folder lets its file count start from zero, and registering the fake media
		// store again leaves no rows from earlier tests.
		TestSupport.delete(temp);
		TestSupport.mediaStore();
	}

	@Test
	public void openShowsTheScaledImageKeepsACopyAndFindsTheFace() throws Exception
	{
		FaceTuneEditor editor = TestSupport.openEditorOnFace(640, 480);
		Bitmap shown = TestSupport.shown((ImageView) editor.findViewById(R.id.editor_image_view));
		// The editor works on a half-size copy, and the one file it writes to the temp folder must
		// hold exactly that bitmap.
		assertEquals(320, shown.getWidth());
		assertEquals(240, shown.getHeight());
		assertEquals(1, temp.list().length);
		assertTrue(shown.sameAs(BitmapFactory.decodeFile(temp.listFiles()[0].getPath())));

		// Every landmark must lie inside the face rectangle, and faceRects must hold that
		// rectangle as left, top, right, bottom.
		assertEquals(68, FaceTuneEditor.faceLandmarks.size());
		for (Landmark landmark : FaceTuneEditor.faceLandmarks)
		{
			PointF point = landmark.getPosition();
			assertTrue(FaceTuneEditor.rect.contains((int) point.x, (int) point.y));
		}
		assertArrayEquals(new int[] { FaceTuneEditor.rect.left, FaceTuneEditor.rect.top,
				FaceTuneEditor.rect.right, FaceTuneEditor.rect.bottom }, FaceTuneEditor.faceRects);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aFileThatIsNoImageIsRefused() throws Exception
	{
		// An empty file that only carries a .jpg name.
		File text = File.createTempFile("note", ".jpg");
		FaceTuneEditor editor = TestSupport.openEditor(text.getPath()).get();
		assertEquals("unsupported image file", ShadowToast.getTextOfLatestToast());
		assertTrue(editor.isFinishing());
	}

	@Test
	public void eachToolStartsFromTheCurrentImageAndHandsItsResultBack() throws Exception
	{
		FaceTuneEditor editor = TestSupport.openEditorOnFace(320, 240);
		ShadowActivity shadow = shadowOf(editor);
		ImageView view = (ImageView) editor.findViewById(R.id.editor_image_view);
		// Each row holds the view to tap, the activity it must start, the result code that tool
		// hands back, and the isBlushChecked extra, which only the three buttons sharing
		// LipColorActivity set.
		Object[][] tools = { { R.id.layoutBlemish, BlemishActivity.class, 300, null },
				{ R.id.layoutBlur, BlurActivity.class, 400, null },
				{ R.id.layoutEyes, EyeColorActivity.class, 100, null },
				{ R.id.layoutWhitten, WhittenTeethActivity.class, 500, null },
				{ R.id.layoutLips, LipColorActivity.class, 200, Options.LIPCOLOR },
				{ R.id.layoutBlush, LipColorActivity.class, 200, Options.BLUSH },
				{ R.id.layoutFoundation, LipColorActivity.class, 200, Options.FOUNDATION } };
		String imagePath = null;
		for (Object[] tool : tools)
		{
			editor.findViewById((Integer) tool[0]).performClick();
			Intent started = shadow.getNextStartedActivity();
			assertEquals(((Class<?>) tool[1]).getName(), started.getComponent().getClassName());
			assertEquals(tool[3], started.getSerializableExtra("isBlushChecked"));
			// From the second tool on, the path passed in must be the file the previous tool
			// returned, so edits chain.
			if (imagePath != null)
				assertEquals(imagePath, started.getStringExtra("imagePath"));

			// Back in the tool: the image stays.
			Bitmap before = TestSupport.shown(view);
			// A cancelled result must keep the very same bitmap instance, not a reload.
			shadow.receiveResult(started, Activity.RESULT_CANCELED, null);
			assertSame(before, TestSupport.shown(view));

			File result = TestSupport.save(TestSupport.face(320, 240),
					File.createTempFile("result", ".png", temp));
			// A result with the tool's code and a file Uri makes the editor decode that file, show
			// it and keep the same instance in Utils.edit_bitmap.
			shadow.receiveResult(started, (Integer) tool[2],
					new Intent().setData(Uri.fromFile(result)));
			assertTrue(TestSupport.shown(view).sameAs(BitmapFactory.decodeFile(result.getPath())));
			assertSame(Utils.edit_bitmap, TestSupport.shown(view));
			imagePath = result.getPath();
		}
	}

	@Test
	public void doneOpensSaveWithTheCurrentImage() throws Exception
	{
		FaceTuneEditor editor = TestSupport.openEditorOnFace(320, 240);
		editor.findViewById(R.id.facetuneditor_done_btn).performClick();
		assertEquals(SaveActivity.class.getName(),
				shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
		assertSame(TestSupport.shown((ImageView) editor.findViewById(R.id.editor_image_view)),
				Utils.edit_bitmap);
	}

	@Test
	public void backClearsTheFaceAndTheTempFolder() throws Exception
	{
		FaceTuneEditor editor = TestSupport.openEditorOnFace(320, 240);
		// imageV1 acts as back: the editor must finish, empty the static landmark list and remove
		// the temp folder.
		editor.findViewById(R.id.imageV1).performClick();
		assertTrue(editor.isFinishing());
		assertTrue(FaceTuneEditor.faceLandmarks.isEmpty());
		assertFalse(temp.exists());
	}
}
